/*
 * Describes the ShuangKou game as a four-player CardRule with no instance state, shared through
 * INSTANCE, and built on two full decks. Static fields supply the type, player counts and
 * description. Special ranks and play validation are delegated to RuleDefaults with this rule
 * passed in.
 */
package cards.rules;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import app.cards.defaults.RuleDefaults;
import app.cards.model.Card;
import app.cards.model.GameType;
import kotlin.collections.EmptySet;

import java.util.List;
import java.util.Set;

public final class ShuangKouRule implements CardRule {
    public static final ShuangKouRule INSTANCE = new ShuangKouRule();

    public static final GameType type = GameType.ShuangKou;
    public static final int playerCount = 4;                                   // 仅支持 4 人
    public static final List<Integer> playerCounts = CollectionsKt.listOf(playerCount);
    public static final String description = "2副牌无剔除，4人对家搭档，每人25张、8张底牌";
    /** 是否需要两副牌 */
    public static final boolean doubleDeck = true;

    @Override public GameType getType()               { return type; }
    /**
     * Reports the static flag, which is true.
     */
    @Override public boolean doubleDeck()             { return doubleDeck; }
    @Override public int getPlayerCount()             { return playerCount; }
    @Override public List<Integer> getPlayerCounts()  { return playerCounts; }

    @Override
    public List<Integer> getSpecialRanks(int playerCount) {
        return RuleDefaults.getSpecialRanks(this, playerCount);
    }

    /**
     * The argument is ignored.
     */
    @Override public String describeRule(int ignored) { return getDescription(); }

    @Override
    public List<Card> dealCards(int playerCount) {
        // Concatenates two 54-card decks, so each card occurs twice among 108; dealing 4 × 25 =
        // 100 leaves 8, the number of bottom cards given in the description.
        return CollectionsKt.plus(
                DeckFactory.createDeck(true),
                DeckFactory.createDeck(true));
    }

    @Override
    public boolean isValidPlay(int prev, int cur) {
        return RuleDefaults.isValidPlay(this, prev, cur);
    }
    @Override
    public Set<Integer> getBonusCards(int playerCount) {
        // Only four players yield {25}; any other count returns an empty set.
        return playerCount == 4 ?
            SetsKt.setOf(25):EmptySet.INSTANCE;
    }

    public String getDescription() { return description; }
}
