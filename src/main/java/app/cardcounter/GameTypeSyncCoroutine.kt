/*
 * Copies the overlay's game setup into the view model when trigger is positive. It reads the
 * shared overlay state, then rewrites the game type, player count, hand size, recognition profile
 * and a freshly built remaining-count map in one update, and finally stores the selected game.
 * DouDiZhu takes its player count and hand size from a deal preset, while other games check the
 * player count against their rule.
 */
package app.cardcounter

import androidx.compose.runtime.MutableState
import cards.DealPreset
import app.cards.model.GameType
import common.CommonUtils
import app.game.ui.CardCounter
import game.CardRankMaps
import app.game.ui.GameViewModel
import app.game.ui.OverlayState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import rules.GameRules

// Copies the overlay's game settings into the view model state and publishes the selected game.
class GameTypeSyncCoroutine(
    val trigger: Int,
    val viewModel: GameViewModel,
    val selection: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A zero or negative trigger skips everything, leaving both the view model and the
        // selection untouched.
        if (trigger <= 0) return
        val overlay = CardCounter.stateRef.value as OverlayState
        val gameType = overlay.gameType
        val profile = overlay.recognitionClientProfile
        viewModel.state.update { current ->
            val playerCount = overlay.playerCount
            when (gameType) {
                GameType.DouDiZhu -> {
                    // Without a stored preset, one is derived from the overlay's player count, and
                    // the preset's own player count then replaces the overlay's.
                    val preset = overlay.dealPreset ?: DealPreset.fromPlayerCount(playerCount)
                    val count = preset.playerCount
                    current.copy(
                        gameType = gameType,
                        playerCount = count,
                        douDzhuDealPreset = preset,
                        initialHandCardCount = preset.handCardCount,
                        recognitionClientProfile = profile,
                        remainingCounts = CardRankMaps.buildCardRankMap(gameType, count, null),
                    )
                }
                else -> {
                    val rule = GameRules.forGame(gameType)
                    // keep the player count only if the rule supports it
                    val count = if (rule.supportedPlayerCounts.contains(playerCount)) {
                        playerCount
                    } else {
                        // An unsupported count is replaced by the rule's default rather than
                        // rejected.
                        rule.defaultPlayerCount
                    }
                    // The hand count is resolved from the game type, the checked count and the
                    // overlay's stored value, and this resolved count feeds both the state and the
                    // rank map.
                    val handCardCount = CommonUtils.resolveHandCardCount(gameType, count, overlay.handCardCount)
                    current.copy(
                        gameType = gameType,
                        playerCount = count,
                        initialHandCardCount = handCardCount,
                        recognitionClientProfile = profile,
                        remainingCounts = CardRankMaps.buildCardRankMap(gameType, count, handCardCount),
                    )
                }
            }
        }
        // Runs after the update, using the same overlay snapshot read at the start.
        selection.value = GameSelection(overlay.gameType)
    }
}
