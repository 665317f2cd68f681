/*
 * Handles a recognition-profile pick: it clears the busy flag, and only for a profile different
 * from the current one it stops recording, saves the name and pushes the choice into the view
 * model state and CardCounter.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import app.card.ui.ComposeUiUtils.notifyRecordingStopped
import app.cards.model.RecognitionProfile
import app.game.ui.CardCounter
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import kotlinx.coroutines.flow.update

/** 切换识别档位：持久化所选档位，并同步到状态与计数器。 */
class ProfileSelectAction(
    val profile: RecognitionProfile,
    val stateHolder: CounterState,
    val viewModel: GameViewModel,
    val appContext: Context,
    val busyState: MutableState<Boolean>,
    val confirmReset: Boolean,
    val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Cleared before the comparison, so the busy flag drops even when the same profile is
        // picked again.
        busyState.value = false
        val oldProfile = stateHolder.recognitionClientProfile
        if (profile != oldProfile) {
            notifyRecordingStopped(confirmReset, onConfirm, appContext)
            // 所选档位不属于当前游戏类型时，降级为 GENERAL。
            val stateFlow = viewModel.state
            val currentGameType = stateFlow.value.gameType
            val picked = if (profile !in RecognitionProfile.typesFor(currentGameType)) {
                RecognitionProfile.GENERAL
            } else {
                profile
            }
            appContext.applicationContext.applicationContext.getSharedPreferences(
                "card_counter_prefs",
                Context.MODE_PRIVATE
            ).edit {
                putString("recognition_client_profile", picked.name)
            }
            // The state update runs before CardCounter.updateProfile, so observers of the state
            // see the new profile before the counter does.
            stateFlow.update { it.copy(recognitionClientProfile = picked) }
            CardCounter.updateProfile(picked)
        }
    }
}
