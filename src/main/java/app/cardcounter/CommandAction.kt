/*
 * Bundles several click actions into one function object. The integer kind picks a branch, and the
 * three untyped captured values are cast to whatever that branch needs, so every caller must pass
 * them in the matching order and types. The branches reset the counts and start a game, cancel a
 * countdown, open the overlay-permission screen, stop capture, install a launcher, copy
 * recognition text, clear debug files, or pick a recognition profile.
 */
package app.cardcounter

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import app.capture2.CaptureStateMachine as UiState
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.game.ui.CardCounter
import app.game.ui.GameUiHelpers
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.flow.update
import app.overlay2.HistoryOverlay
import app.overlay2.OverlayPostTask as OverlayTask
import app.ui.ActionHolder
import app.ui.ActionLauncher
import N2.ComposeSupport
import app.card.ui.ComposeUiUtils
import util.RecognitionRecords
import java.io.File

// Click handler holding three captured values; kind selects the action.
@Suppress("UNCHECKED_CAST")
class CommandAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : () -> Unit {
    /**
     * Builds kind 6: the context goes into second, so first and third are the two states that
     * branch writes.
     */
    constructor(context: Context, first: MutableState<Any?>, third: MutableState<Any?>) : this(first, context, third, 6)

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = first as GameViewModel
                viewModel.state.update { current ->
                    val gameType = current.gameType
                    // DouDiZhu ignores the stored initial hand count and passes null instead.
                    val handCardCount = if (gameType == GameType.DouDiZhu) null else current.initialHandCardCount
                    current.copy(remainingCounts = GameUiHelpers.buildCardRankMap(gameType, current.playerCount, handCardCount))
                }
                // The game type comes from the third state, not from the view model state updated
                // just above.
                CardCounter.startGame(second as Context, ((third as State<Any?>).value as CounterState).gameType)
            }
            1 -> {
                val overlay = first as MutableState<Any?>
                // Acts only while the countdown is showing; in any other state the click does
                // nothing.
                if (overlay.value === UiState.Countdown) {
                    overlay.value = UiState.Idle
                    ComposeSupport.setIntState(0, second as MutableIntState)
                    ((third as MutableState<Any?>).value as TextToSpeech?)?.stop()
                }
            }
            // Clears the flag first. The intent targets this app's package, taken from second,
            // while first may be null, in which case nothing is launched.
            2 -> {
                (third as MutableState<Any?>).value = false
                (first as Activity?)?.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${(second as Activity).packageName}"),
                    ),
                )
            }
            3 -> {
                (third as MutableState<Any?>).value = false
                // the counted and recognised cards go: the tab shows the chosen setup's whole deck again, and 暂无
                CardCounter.stateRef.update { it.copy(remainingCounts = emptyMap(), lastRecognized = emptyList()) }
                val overlay = first as HistoryOverlay
                // hide on the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    overlay.hide(true)
                } else {
                    // Off the main thread, the hide is posted to the overlay's handler as task 0.
                    overlay.handler.post(OverlayTask(overlay, 0))
                }
                val ctx = second as Context
                // The stop intent is sent only after the count reset and the overlay hide have
                // been started.
                ctx.startService(CaptureForegroundService.createStopIntent(ctx))
            }
            4 -> {
                // Does nothing when the holder is null; otherwise it replaces the holder's action
                // with a kind 2 launcher over the state and callback.
                val host = first as ActionHolder?
                host?.action = ActionLauncher(second as MutableState<Any?>, third as () -> Unit, 2)
            }
            5 -> {
                var recognitionText = first as String
                // Blank text falls back to the string in the third state; if that is null, nothing
                // is copied.
                if (recognitionText.isBlank()) {
                    recognitionText = (third as MutableState<Any?>).value as String? ?: return
                }
                ComposeUiUtils.copyToClipboard(second as Context, "识别说明", recognitionText)
            }
            6 -> {
                val context = second as Context
                // runCatching swallows any delete failure, so both states below are still updated
                // and the list shows whatever files remain.
                runCatching { File(context.filesDir, "recognition_debug").deleteRecursively() }
                (first as MutableState<Any?>).value = false
                (third as MutableState<Any?>).value = RecognitionRecords.listDebugFiles(context)
            }
            else -> {
                (second as MutableState<Any?>).value = first as RecognitionProfile
                (third as MutableState<Any?>).value = false
            }
        }
    }
}
