/*
 * Describes the WaKeng game as a three-player CardRule with no instance state, shared through
 * INSTANCE, and played with one deck. The type, player counts and description come from static
 * fields. Special ranks and play validation are delegated to RuleDefaults with this rule passed
 * in.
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

public final class WaKengRule implements CardRule {
    public static final WaKengRule INSTANCE = new WaKengRule();

    public static final GameType type = GameType.WaKeng;
    public static final int playerCount = 3;                                   // 仅支持 3 人
    public static final List<Integer> playerCounts = CollectionsKt.listOf(playerCount);

    public static final String description = "1副牌去大小王4，3人18张";

    @Override
    public GameType getType() {
        return type;
    }

    @Override
    public boolean doubleDeck() {
        return false;
    }

    @Override
    public int getPlayerCount() {
        return playerCount;
    }

    @Override
    public List<Integer> getPlayerCounts() {
        return playerCounts;
    }

    @Override
    public List<Integer> getSpecialRanks(int playerCount) {
        return RuleDefaults.getSpecialRanks(this, playerCount);
    }

    @Override
    public String describeRule(int ignored) {
        // Returns the same text for any player count.
        return getDescription();
    }

    @Override
    public List<Card> dealCards(int playerCount) {
        // Returns one 54-card deck with both jokers, whatever playerCount is; 54 / 3 = 18 matches
        // the bonus count below.
        return DeckFactory.createDeck(true);
    }

    @Override
    public Set<Integer> getBonusCards(int playerCount) {
        // Only three players yield {18}; any other count returns an empty set.
        return playerCount == 3 ?
                SetsKt.setOf(18): EmptySet.INSTANCE;
    }

    @Override
    public boolean isValidPlay(int prev, int cur) {
        return RuleDefaults.isValidPlay(this, prev, cur);
    }

    public String getDescription() {
        return description;
    }
}
