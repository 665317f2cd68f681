// One card of the latest recognised play as the live panel writes it: suit symbol and rank, or the joker's name.
package app.game.ui

import app.cards.model.Card

class RecentPlayLabel : (Card) -> CharSequence {
    /**
     * The suit symbol comes first, then the rank symbol, with no space between them.
     */
    override fun invoke(card: Card): CharSequence = card.suit.symbol() + card.rank.symbol
}
