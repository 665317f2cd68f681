// The rules registry and the standard deck under the names the 记牌 code uses (GameConfigs, DeckFactory).
package rules

import app.cards.model.Card
import app.cards.model.GameType
import cards.rules.CardRule
import cards.rules.DeckFactory
import cards.rules.GameConfigs

object GameRules {
    /**
     * forType and forGame are the same lookup, and both reach the one GameConfigs registry.
     */
    fun forType(type: GameType): CardRule = GameConfigs.configFor(type)
    fun forGame(type: GameType): CardRule = GameConfigs.configFor(type)
}

object StandardDeck {
    /**
     * includeJokers decides whether jokers are added to the deck.
     */
    fun build(includeJokers: Boolean): List<Card> = DeckFactory.createDeck(includeJokers)
}
