// The 斗地主 deal preset for a player count, under the name the counting sync calls.
package cards

import app.cards.model.CardRank
import app.cards.model.CardUtils

object DealPreset {
    fun fromPlayerCount(playerCount: Int): CardRank = CardUtils.forPlayerCount(playerCount)
}
