/*
 * Holds the overlay's game setup and card-count state as an immutable data class whose defaults
 * target DouDiZhu; callers change it by copying it with new values.
 */
package app.game.ui

import app.cards.model.Card
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import cards.rules.GameConfigs

/**
 * remainingTotal defaults to the size of the deal for the default player count, so a fresh state
 * already reports every dealt card as remaining while remainingCounts is still empty.
 */
data class OverlayState(
    val gameType: GameType = GameType.DouDiZhu,
    val playerCount: Int = GameConfigs.configFor(GameType.DouDiZhu).playerCount,
    val douDzhuDealPreset: CardRank? = CardRank.P3_17,
    val initialHandCardCount: Int = 17,
    val recognitionClientProfile: RecognitionProfile = RecognitionProfile.GENERAL,
    val remainingTotal: Int =
        GameConfigs.configFor(GameType.DouDiZhu).dealCards(
            GameConfigs.configFor(GameType.DouDiZhu).playerCount,
        ).size,
    val lastRecognized: List<Card> = emptyList(),
    val remainingCounts: Map<Card, Int> = emptyMap(),
    val awaitingInitialHandSubtract: Boolean = false,
    val secureBlackout: Boolean = false,
)
{
    /** The deal preset and the hand size under the names the 记牌 sync reads. */
    val dealPreset: CardRank? get() = douDzhuDealPreset
    /**
     * Both getters are declared in the class body, so they are left out of equals, copy and
     * toString and always mirror the constructor values.
     */
    val handCardCount: Int get() = initialHandCardCount
}
