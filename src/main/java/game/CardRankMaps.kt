// The remaining cards of a setup counted by rank, under the name the counting sync calls.
package game

import app.cards.model.GameType
import app.game.ui.GameUiHelpers

object CardRankMaps {
    /**
     * Delegates unchanged, so a null cardsPerPlayer reaches GameUiHelpers as is.
     */
    fun buildCardRankMap(gameType: GameType, playerCount: Int, cardsPerPlayer: Int?) =
        GameUiHelpers.buildCardRankMap(gameType, playerCount, cardsPerPlayer)
}
