// 斗地主 deal presets: player count and cards per hand.
package app.cards.model

enum class CardRank(@JvmField val playerCount: Int, @JvmField val handCardCount: Int) {
    P2_17(2, 17),
    P2_21(2, 21),
    P3_17(3, 17),
    P4_25(4, 25),
}
