package cards.rules;

import app.cards.collect.CardCollections;
import app.cards.defaults.RuleDefaults;
import app.cards.model.Card;
import app.cards.model.GameType;
import app.cards.util.ArrayUtils;
import app.cards.util.EmptyCardList;
import app.cards.util.EmptySet;

import java.util.List;
import java.util.Set;

public final class SanDaiRule implements CardRule {
    public static final SanDaiRule INSTANCE = new SanDaiRule();

    public static final GameType type = GameType.SanDai;
    public static final int playerCount = 4;                                   // 仅支持 4 人
    public static final List<Integer> playerCounts = CardCollections.listOf(playerCount);
    public static final String description = "1副牌，4人；13张（去大小王）或14张（留大小王）";
    @Override public GameType getType()               { return type; }
    @Override public boolean doubleDeck()             { return false; }
    @Override public int getPlayerCount()             { return playerCount; }
    @Override public List<Integer> getPlayerCounts()  { return playerCounts; }

    @Override
    public List<Integer> getSpecialRanks(int playerCount) {
        return playerCount == 4 ? ArrayUtils.listOf(new Integer[]{13, 14}) : EmptyCardList.INSTANCE;
    }

    @Override public String describeRule(int ignored) { return getDescription(); }
    @Override public List<Card> dealCards(int playerCount) {return DeckFactory.createDeck(true);}
    @Override
    public boolean isValidPlay(int prev, int cur) {
        return RuleDefaults.isValidPlay(this, prev, cur);
    }
    @Override
    public Set<Integer> getBonusCards(int playerCount) {
        return EmptySet.INSTANCE;
    }

    public String getDescription() { return description; }
}
