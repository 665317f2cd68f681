/*
 * Describes the PaoDeKuai game as a CardRule with no instance state, shared through INSTANCE, and
 * supports three or four players. Answers that depend on the player count come from branches on
 * playerCount. Special ranks and play validation are handed to RuleDefaults with this rule passed
 * in.
 */
package cards.rules;

import kotlin.collections.SetsKt;
import app.cards.defaults.RuleDefaults;
import app.cards.model.Card;
import app.cards.model.GameType;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;

import java.util.List;
import java.util.Set;

public final class PaoDeKuaiRule implements CardRule {
    public static final PaoDeKuaiRule INSTANCE = new PaoDeKuaiRule();

    public static final GameType type = GameType.PaoDeKuai;
    public static final int playerCount = 3;
    /**
     * The first entry reuses playerCount, so the default of 3 is listed ahead of 4.
     */
    public static final List<Integer> playerCounts = ArraysKt.toList(new Integer[]{playerCount, 4});
    public static final String description = "跑得快：选择玩家人数后显示对应规则。三人局识别区同斗地主（上家/下家出牌条）；"
            + "四人局与斗地主四人共用「通用」下 p4 识别区（含对家条），请在识别区配置里选「四人」桶标定。"
            + "对家若不在对家条出牌可能无法记入。";

    @Override
    public GameType getType() { return type; }

    @Override
    public boolean doubleDeck() { return false; }

    @Override
    public int getPlayerCount() { return playerCount; }

    @Override
    public List<Integer> getPlayerCounts() { return playerCounts; }

    @Override
    public List<Integer> getSpecialRanks(int playerCount) {
        return RuleDefaults.getSpecialRanks(this, playerCount);
    }

    @Override
    public String describeRule(int playerCount) {
        if (playerCount == 3) return "1副牌，去大小王；16张（去大小王2）/ 17张 / 18张";
        if (playerCount == 4) return "1副牌，去大小王2，每人13张";
        // Any count other than 3 or 4 falls back to the general description text.
        return description;
    }

    @Override
    public List<Card> dealCards(int playerCount) {
        // Returns a newly built 52-card deck without jokers, whatever playerCount is.
        return DeckFactory.createDeck(false);
    }

    @Override
    public Set<Integer> getBonusCards(int playerCount) {
        // Three players map to {16, 17, 18}, four players to {13}, and any other count to an empty
        // set.
        return switch (playerCount) {
            case 3 -> ArraysKt.toSet(new Integer[]{16, 17, 18});
            case 4 -> SetsKt.setOf(13);
            default -> EmptySet.INSTANCE;
        };
    }

    @Override
    public boolean isValidPlay(int prev, int cur) {
        return RuleDefaults.isValidPlay(this, prev, cur);
    }
}
