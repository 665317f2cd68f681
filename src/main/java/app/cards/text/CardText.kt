// Text forms of suits and cards for labels and logs.
package app.cards.text

import app.cards.model.Card
import app.cards.model.CardUtils
import app.cards.model.Suit

/** Jokers have no suit symbol. */
fun suitSymbol(suit: Suit): String = when (suit) {
    Suit.Spade -> "♠"
    Suit.Heart -> "♥"
    Suit.Club -> "♣"
    Suit.Diamond -> "♦"
    Suit.Joker -> ""
}

/**
 * Cards are joined by single spaces, and a joker shows only its rank. An empty list gives empty
 * text.
 */
fun formatCards(cards: List<Card>): String = cards.joinToString(" ") { suitSymbol(it.suit) + CardUtils.formatRank(it.rank) }
