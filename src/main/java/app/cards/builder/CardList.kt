// The growable card list that DeckFactory fills (stands for the stdlib's list builder).
package app.cards.builder

import app.cards.model.Card

class CardList : ArrayList<Card>()
