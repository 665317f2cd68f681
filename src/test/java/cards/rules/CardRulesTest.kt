// Rules: each game's deck and hand sizes come from the one registry; a player count a rule doesn't allow has none.
package cards.rules

import app.cards.model.GameType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CardRulesTest {
    @Test
    fun deckAndHandSizesOfEachGame() {
        // game to (default players, deck size, hand sizes)
        val expected = mapOf(
            GameType.DouDiZhu to Triple(3, 54, setOf(17)),
            GameType.PaoDeKuai to Triple(3, 52, setOf(16, 17, 18)),
            GameType.GuanDan to Triple(4, 108, setOf(27)),
            GameType.WuYiLingK to Triple(4, 108, setOf(13, 25)),
            GameType.WaKeng to Triple(3, 54, setOf(18)),
            GameType.ShuangKou to Triple(4, 108, setOf(25)),
            GameType.SanDai to Triple(4, 54, emptySet()),
            GameType.SanDaYi to Triple(4, 54, setOf(17, 20)),
            GameType.PaoYao to Triple(4, 108, setOf(27)),
        )
        // Every GameType needs a row here, so a new game fails this check until it is listed.
        assertEquals(GameType.entries.toSet(), expected.keys)
        for ((type, sizes) in expected) {
            val rule = GameConfigs.configFor(type)
            assertEquals(type, rule.type)
            // The deck size is dealCards at the default player count, and the hand sizes are
            // getBonusCards; type.name marks which game failed.
            assertEquals(type.name, sizes, Triple(rule.playerCount, rule.dealCards(rule.playerCount).size, rule.getBonusCards(rule.playerCount)))
        }
        // 斗地主 follows its deal presets: 25 cards for four players
        assertEquals(setOf(25), GameConfigs.configFor(GameType.DouDiZhu).getBonusCards(4))
    }

    @Test
    fun playerCountTheRuleDoesNotAllow() {
        val paoDeKuai = GameConfigs.configFor(GameType.PaoDeKuai)
        // PaoDeKuai deals 13 each at four players, while two players get no sizes at all.
        assertEquals(setOf(13), paoDeKuai.getBonusCards(4))
        assertTrue(paoDeKuai.getBonusCards(2).isEmpty())
        assertTrue(GameConfigs.configFor(GameType.DouDiZhu).getBonusCards(5).isEmpty())
        // An unallowed player count gives an empty result, not an error, for special ranks too.
        assertTrue(GameConfigs.configFor(GameType.GuanDan).getSpecialRanks(3).isEmpty())
    }
}
