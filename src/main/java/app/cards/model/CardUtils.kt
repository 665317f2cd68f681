/*
 * Maps player counts and names to CardRank deal presets, and works out which hand sizes a deal
 * gives for a game setup. Both player-count lookups fall back to the P3_17 preset for any count
 * other than 2, 3 or 4. fromName returns null for a null or unknown name.
 */
package app.cards.model

import cards.rules.GameConfigs

object CardUtils {
    @JvmStatic
    fun forPlayerCount(playerCount: Int): CardRank {
        return when (playerCount) {
            2 -> CardRank.P2_17
            3 -> CardRank.P3_17
            4 -> CardRank.P4_25
            else -> CardRank.P3_17
        }
    }

    @JvmStatic
    fun fromName(cardRankString: String?): CardRank?
    {
        if (cardRankString == null) {
            return null
        }
        val entries: List<CardRank> = CardRank.entries
        var index = 0
        val length = entries.size
        while (index < length) {
            val entry: CardRank = entries[index]
            // The match is on the exact, case-sensitive enum name; the first match wins, and no
            // match gives null.
            if (entry.name == cardRankString) {
                return entry
            }
            index++
        }
        return null
    }

    @JvmStatic
    fun listForPlayerCount(playerCount: Int): List<CardRank>
    {
        return when (playerCount) {
            2 -> listOf(CardRank.P2_17, CardRank.P2_21)
            3 -> listOf(CardRank.P3_17)
            4 -> listOf(CardRank.P4_25)
            else -> listOf(CardRank.P3_17)
        }
    }

    /**
     * The hand sizes a fresh deal gives for this setup: 斗地主 by its deal preset; other games the
     * chosen count when the rule allows it, else all the rule's counts.
     */
    @JvmStatic
    fun validCountsFor(game: GameType, playerCount: Int, preset: CardRank, handCardCount: Int): Set<Int> {
        if (game == GameType.DouDiZhu) return setOf(preset.handCardCount)
        val counts = GameConfigs.configFor(game).getBonusCards(playerCount)
        // For example, if the rule's counts are {17, 20} and 20 is chosen, the result is {20};
        // choosing 18 returns the whole set.
        return if (handCardCount in counts) setOf(handCardCount) else counts
    }

    @JvmStatic
    fun formatRank(rank: Rank): String = rank.symbol
}
