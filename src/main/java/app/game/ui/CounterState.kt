/*
 * Immutable snapshot of game settings, recognition profile, orientation and remaining count per
 * rank; the @JvmField properties appear to Java as public fields without getters.
 */
package app.game.ui

import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.cards.model.Rank
import app.cards.model.ScreenOrientation

data class CounterState(
    @JvmField
    val gameType: GameType,
    @JvmField
    val playerCount: Int,
    @JvmField
    val douDzhuDealPreset: CardRank,
    @JvmField
    val initialHandCardCount: Int,
    val recognitionClientProfile: RecognitionProfile,
    val screenOrientation: ScreenOrientation,
    val remainingCounts: Map<Rank, Int>
)
