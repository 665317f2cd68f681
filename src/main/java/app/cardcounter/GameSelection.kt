// The game the 记牌 tab was last brought forward for.
package app.cardcounter

import app.cards.model.GameType

/**
 * This is a data class, so two selections of the same game compare equal.
 */
data class GameSelection(val gameType: GameType)
