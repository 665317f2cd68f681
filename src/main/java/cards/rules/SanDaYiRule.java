/*
 * Describes the SanDaYi game as a four-player CardRule with no instance state, shared through
 * INSTANCE, and played with one deck. It answers getSpecialRanks itself instead of asking
 * RuleDefaults. RuleDefaults is still used for play validation.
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

public final class SanDaYiRule implements CardRule {
    public static final SanDaYiRule INSTANCE = new SanDaYiRule();

    public static final GameType type = GameType.SanDaYi;
    public static final int playerCount = 4;                                   // 仅支持 4 人
    public static final List<Integer> playerCounts = CollectionsKt.listOf(playerCount);
    public static final String description = "1副牌，去大小王，4人；17张或20张（留大小王）";
    @Override public GameType getType()               { return type; }
    @Override public boolean doubleDeck()             { return false; }
    @Override public int getPlayerCount()             { return playerCount; }
    @Override public List<Integer> getPlayerCounts()  { return playerCounts; }

    @Override
    public List<Integer> getSpecialRanks(int playerCount) {
        // Four players get the list [17, 20]; any other count gets an empty list.
        return playerCount == 4 ? ArraysKt.toList(new Integer[]{17, 20}) : EmptyList.INSTANCE;
    }

    /**
     * The argument is ignored, so every count gets the same text.
     */
    @Override public String describeRule(int ignored) { return getDescription(); }
    /**
     * Returns one 54-card deck with both jokers, whatever playerCount is.
     */
    @Override public List<Card> dealCards(int playerCount) {return DeckFactory.createDeck(true);}
    @Override
    public boolean isValidPlay(int prev, int cur) {
        return RuleDefaults.isValidPlay(this, prev, cur);
    }
    @Override
    public Set<Integer> getBonusCards(int playerCount) {
        // Mirrors getSpecialRanks as a set: {17, 20} for four players and empty otherwise.
        return playerCount == 4 ? ArraysKt.toSet(new Integer[]{17, 20}) : EmptySet.INSTANCE;
    }

    public String getDescription() { return description; }
}
