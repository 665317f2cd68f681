// The start flow's countdown: 3, 2, 1 (spoken when a speech engine is there), one a second, then the screen-capture consent.
package app.capture2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.ui.OverlayPermissionPoller
import kotlinx.coroutines.CoroutineScope

/**
 * Counts [countdown] down from 3 while [state] stays Countdown (取消, CommandAction 1, puts it back to Idle and the count
 * to 0); at 0 [OverlayPermissionPoller] asks for the consent through [launcher], whose result starts the capture. The
 * overlay permission is checked once more there: gone meanwhile, the overlay prompt ([overlayPrompt]) opens instead.
 */
class StartCaptureJob(
    private val context: Context,
    private val activity: Activity,
    private val launcher: ActivityResultLauncher<Intent>,
    private val state: MutableState<Any?>,
    private val countdown: MutableIntState,
    private val speech: MutableState<Any?>,
    private val overlayPrompt: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts granted; the poller's check at 0 may set it false when the overlay permission is
        // gone.
        val overlayGranted = mutableStateOf(true)
        // The count this job expects: a cancel (count 0) or a newer countdown ends this one.
        var expected = 3
        countdown.intValue = expected
        // Ends on a cancel (state back to Idle), on a count someone else changed, or after the
        // count of 1.
        while (state.value == CaptureStateMachine.Countdown && countdown.intValue == expected && expected > 0) {
            (speech.value as TextToSpeech?)?.speak(expected.toString(), TextToSpeech.QUEUE_FLUSH, null, "countdown")
            OverlayPermissionPoller(activity, context, launcher, countdown, overlayGranted).poll()
            expected--
        }
        // A cancel during the last second leaves the poller's step below 0.
        if (countdown.intValue < 0) countdown.intValue = 0
        // A full count: the consent was asked for at 0, and the flow goes back to Idle.
        if (expected == 0 && state.value == CaptureStateMachine.Countdown) {
            state.value = CaptureStateMachine.Idle
            // The overlay prompt opens only when the last check found the permission gone.
            if (!overlayGranted.value) overlayPrompt.value = true
        }
    }
}
