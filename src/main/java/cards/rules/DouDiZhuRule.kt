// 斗地主 rule: 2 to 4 players, hand sizes from the CardRank deal presets; four players play with two decks.
package cards.rules

import app.cards.model.CardUtils
import app.cards.model.GameType

object DouDiZhuRule : CardRule {
    override val type = GameType.DouDiZhu
    override val playerCount = 3
    override val playerCounts = listOf(2, 3, 4)

    override fun doubleDeck() = false

    override fun describeRule(playerCount: Int) = "1副牌留大小王：2人17或21张，3人17张；4人2副牌，每人25张"

    override fun dealCards(playerCount: Int) =
        if (playerCount == 4) DeckFactory.createDeck(true) + DeckFactory.createDeck(true) else DeckFactory.createDeck(true)

    override fun getBonusCards(playerCount: Int) =
        if (playerCount in playerCounts) CardUtils.listForPlayerCount(playerCount).map { it.handCardCount }.toSet() else emptySet()
}
