// The four suits, and Joker for the two jokers.
package app.cards.model

/**
 * Only the two jokers use Joker, and suitSymbol gives it no symbol.
 */
enum class Suit { Spade, Heart, Club, Diamond, Joker }
