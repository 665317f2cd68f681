/*
 * Immutable value holding game type, player count and recognition profile, plus an optional deal
 * preset and an optional initial hand count.
 */
package app.ui

import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.RecognitionProfile

data class ReplayMeta(
    val gameType: GameType,
    val playerCount: Int,
    val douDzhuDealPreset: CardRank?,
    val recognitionClientProfile: RecognitionProfile,
    val initialHandCardCount: Int?,
)
