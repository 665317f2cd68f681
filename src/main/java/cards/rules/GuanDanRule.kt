// 掼蛋 rule: four players in fixed pairs, two full decks, 27 cards each.
package cards.rules

import app.cards.model.GameType

object GuanDanRule : CardRule {
    override val type = GameType.GuanDan
    override val playerCount = 4
    override val playerCounts = listOf(4)

    override fun doubleDeck() = true

    override fun describeRule(playerCount: Int) = "2副牌留大小王，4人对家搭档，每人27张"

    override fun dealCards(playerCount: Int) = DeckFactory.createDeck(true) + DeckFactory.createDeck(true)

    override fun getBonusCards(playerCount: Int) = if (playerCount == 4) setOf(27) else emptySet()
}
