// Card ranks from 3 up to 2, then the small (ordinal 13) and big (14) joker.
package app.cards.model

/**
 * Enum order is the rank order: Two compares above Ace, and both jokers above Two. CardCounter
 * sorts by this order.
 */
enum class Rank(val symbol: String) {
    Three("3"),
    Four("4"),
    Five("5"),
    Six("6"),
    Seven("7"),
    Eight("8"),
    Nine("9"),
    Ten("10"),
    Jack("J"),
    Queen("Q"),
    King("K"),
    Ace("A"),
    Two("2"),
    SmallJoker("小王"),
    BigJoker("大王");

    /** The rank as the remaining-cards rows write it. */
    val label: String get() = symbol
}
