/*
 * Immutable pairing of a suit and a rank, equal only when both match.
 */
package app.cards.model

data class Card(val suit: Suit, val rank: Rank) {
    override fun toString(): String = "Card(suit=$suit, rank=$rank)"
}
