/*
 * Immutable value pairing a game type and player count with display text.
 */
package app.game.ui

import app.cards.model.GameType

data class PlayHistoryUi(val gameType: GameType, val playerCount: Int, val display: String)
