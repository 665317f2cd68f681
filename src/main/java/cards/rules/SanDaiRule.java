/*
 * Describes the SanDai game as a four-player CardRule with no instance state, shared through
 * INSTANCE, and played with one deck. Special ranks are computed locally, and play validation is
 * delegated to RuleDefaults with this rule passed in. No bonus counts are defined for any player
 * count.
 */
package cards.rules;

import kotlin.collections.CollectionsKt;
import app.cards.defaults.RuleDefaults;
import app.cards.model.Card;
import app.cards.model.GameType;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import java.util.List;
import java.util.Set;

public final class SanDaiRule implements CardRule {
    public static final SanDaiRule INSTANCE = new SanDaiRule();

    public static final GameType type = GameType.SanDai;
    public static final int playerCount = 4;                                   // 仅支持 4 人
    public static final List<Integer> playerCounts = CollectionsKt.listOf(playerCount);
    public static final String description = "1副牌，4人；13张（去大小王）或14张（留大小王）";
    @Override public GameType getType()               { return type; }
    @Override public boolean doubleDeck()             { return false; }
    @Override public int getPlayerCount()             { return playerCount; }
    @Override public List<Integer> getPlayerCounts()  { return playerCounts; }

    @Override
    public List<Integer> getSpecialRanks(int playerCount) {
        // Four players get the list [13, 14]; any other count gets an empty list.
        return playerCount == 4 ? ArraysKt.toList(new Integer[]{13, 14}) : EmptyList.INSTANCE;
    }

    /**
     * Returns the same text for any player count.
     */
    @Override public String describeRule(int ignored) { return getDescription(); }
    /**
     * Returns one 54-card deck with both jokers; playerCount does not change it.
     */
    @Override public List<Card> dealCards(int playerCount) {return DeckFactory.createDeck(true);}
    @Override
    public boolean isValidPlay(int prev, int cur) {
        return RuleDefaults.isValidPlay(this, prev, cur);
    }
    @Override
    public Set<Integer> getBonusCards(int playerCount) {
        // The set is empty for every player count, including 4.
        return EmptySet.INSTANCE;
    }

    public String getDescription() { return description; }
}
