// The hand size a setup keeps: the chosen one when the rule offers it for the player count, else the rule's first offer.
package common

import app.cards.model.GameType
import cards.rules.GameConfigs

object CommonUtils {
    fun resolveHandCardCount(gameType: GameType, playerCount: Int, handCardCount: Int): Int {
        val offered = GameConfigs.configFor(gameType).cardCounts(playerCount)
        // An empty offer keeps the chosen size, so first() is only reached on a non-empty list.
        return if (offered.isEmpty() || handCardCount in offered) handCardCount else offered.first()
    }
}
