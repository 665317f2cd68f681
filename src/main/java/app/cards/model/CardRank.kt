// 斗地主 deal presets: player count and cards per hand.
package app.cards.model

/**
 * The names spell out player count and hand size: P4_25 is 4 players with 25 cards each. Two
 * players have two presets.
 */
enum class CardRank(@JvmField val playerCount: Int, @JvmField val handCardCount: Int) {
    P2_17(2, 17),
    P2_21(2, 21),
    P3_17(3, 17),
    P4_25(4, 25);

    /** The hand size under the names the 记牌 screens and the view model use. */
    @JvmField val cardCount: Int = handCardCount
    /**
     * count and label both return handCardCount, the same as cardCount.
     */
    val count: Int get() = handCardCount
    val label: Int get() = handCardCount

    companion object {
        @JvmStatic
        fun forPlayerCount(playerCount: Int): CardRank = CardUtils.forPlayerCount(playerCount)

        @JvmStatic
        fun listForPlayerCount(playerCount: Int): List<CardRank> = CardUtils.listForPlayerCount(playerCount)

        /** The presets a 斗地主 table of [playerCount] players may deal. */
        @JvmStatic
        fun optionsFor(playerCount: Int): List<CardRank> = CardUtils.listForPlayerCount(playerCount)
    }
}
