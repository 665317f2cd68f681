// The start and stop of counting, as the 记牌 tab's start button and live panel run them: login and the membership gate
// (PurchaseAction), the overlay and accessibility prompts (CaptureStartTask), the countdown and the screen-capture consent
// (StartCaptureJob), whose result shows the overlay and starts the capture service (ScreenCaptureLambda); 停止 (CommandAction 3).
package app.capture2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.speech.tts.TextToSpeech
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.cardcounter.CommandAction
import app.cardcounter.PurchaseAction
import app.cardcounter.RecognitionCheckCoroutine
import app.counter.CounterStateHolder
import app.game.ui.CardCounter
import app.game.ui.CounterState
import app.overlay2.HistoryOverlay
import app.overlay2.OverlayProvider
import app.session.AuthState
import app.session.AuthStateHolder
import app.settings.AppSettings
import app.ui.ScreenCaptureLambda
import kotlinx.coroutines.CoroutineScope

/**
 * One start flow per window: [start] is the start button, [cancelCountdown] the countdown's cancel, [stop] the confirmed
 * 停止. [running] is the app-wide counting flag ([CardCounter.hintEnabled]); the other states are the flow's own.
 */
class StartCountingCaptureFlow(
    private val context: Context,
    private val activity: Activity?,
    private val scope: CoroutineScope,
    private val authState: State<AuthState>,
    private val settings: State<AppSettings>,
    private val launcher: ActivityResultLauncher<Intent>,
    private val onStartLogin: () -> Unit,
    @JvmField val overlay: HistoryOverlay,
    @JvmField val running: MutableState<Boolean>,
) : CounterStateHolder {
    @JvmField val captureState = mutableStateOf(CaptureStateMachine.Idle)

    /** The overlay-permission prompt and the accessibility prompt are open. */
    @JvmField val overlayPrompt = mutableStateOf(false)
    @JvmField val a11yPrompt = mutableStateOf(false)

    /** The seconds left of the countdown (0 when none runs). */
    @JvmField val countdown = mutableIntStateOf(0)

    /** The engine that speaks the countdown, once made. */
    @JvmField val speech = mutableStateOf<TextToSpeech?>(null)

    /** The membership of the logged-in user is being refreshed. */
    @JvmField val membershipLoading = mutableStateOf<Any?>(true)

    override val state: CaptureStateMachine get() = captureState.value

    /** The start button: login, the membership gate, then [startCounting]. */
    @JvmField val start: () -> Unit = { PurchaseAction(authState.value, context, onStartLogin, scope, this).invoke() }

    /** Past the gate: from Idle only, the prompts when a permission is missing, else the countdown and the consent. */
    @JvmField val startCounting: () -> Unit = {
        CaptureStartTask(activity, context, scope, captureState, overlayPrompt, settings, a11yPrompt, overlay, launcher, countdown, speech).invoke()
    }

    @JvmField val cancelCountdown: () -> Unit = CommandAction(captureState, countdown, speech, 1)

    /** 停止 (confirmed): the flag goes off, the counted cards are cleared, the overlay hides and the capture service is told to stop. */
    @JvmField val stop: () -> Unit = CommandAction(overlay, context, running, 3)

    @JvmField val onA11yNotEnabledDialogConfirm: () -> Unit = {
        a11yPrompt.value = false
        context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    @JvmField val onA11yNotEnabledDialogDismiss: () -> Unit = { a11yPrompt.value = false }

    /** Closes the prompt and opens the system page that grants drawing over other apps. */
    @JvmField val onOverlayPermissionDialogConfirm: () -> Unit = CommandAction(activity, activity, overlayPrompt, 2)
    @JvmField val onOverlayPermissionDialogDismiss: () -> Unit = { overlayPrompt.value = false }
}

/** [CardCounter.hintEnabled] as a state the flow's pieces write (the consent result, 停止); read through [shown]. */
private class CountingFlag(private val shown: State<Boolean>) : MutableState<Boolean> {
    override var value: Boolean
        get() = shown.value
        set(value) {
            CardCounter.hintEnabled.value = value
        }

    override fun component1(): Boolean = value
    override fun component2(): (Boolean) -> Unit = { value = it }
}

/**
 * The window's start flow for the game set up in [state]; [onStartLogin] opens the login page. The membership of a
 * logged-in user is refreshed whenever the login state changes (RecognitionCheckCoroutine), so the gate reads it.
 */
@Composable
fun rememberStartCountingCaptureFlow(state: CounterState, onStartLogin: () -> Unit): StartCountingCaptureFlow {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val overlay = remember(context) { OverlayProvider.getInstance(context) }
    val authState = AuthStateHolder.stateFlow.collectAsState()
    val counting = CardCounter.hintEnabled.collectAsState()
    // Remembered once; the State it reads keeps following the flag across recompositions.
    val running = remember { CountingFlag(counting) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ScreenCaptureLambda(overlay, running, context, state),
    )
    // The newest onStartLogin is kept in a state, so the remembered flow calls the current one,
    // not the one of its first composition.
    val login = remember { mutableStateOf(onStartLogin) }
    login.value = onStartLogin
    // Rebuilt only when the context or the launcher changes; the flow's own states start over
    // then.
    val flow = remember(context, launcher) {
        val settings = object : State<AppSettings> {
            // Loaded on every read, so a settings change counts without rebuilding the flow.
            override val value: AppSettings get() = AppSettings.load(context)
        }
        // activity is null when the context is not an Activity.
        StartCountingCaptureFlow(context, context as? Activity, scope, authState, settings, launcher, { login.value() }, overlay, running)
    }
    // Restarts on each auth state change; the check still running is cancelled.
    LaunchedEffect(authState.value) {
        RecognitionCheckCoroutine(authState, context, flow.membershipLoading).invoke(this)
    }
    DisposableEffect(flow) {
        // One speech engine per flow; it is shut down when the flow leaves composition or is
        // replaced.
        val speech = TextToSpeech(context.applicationContext, null)
        flow.speech.value = speech
        onDispose {
            flow.speech.value = null
            speech.shutdown()
        }
    }
    return flow
}

/** The prompts of [flow]: the overlay permission's and the accessibility service's, each with 去开启 and 取消. */
@Composable
@Suppress("UNCHECKED_CAST")
fun StartCountingDialogs(flow: StartCountingCaptureFlow) {
    // Kinds 2 and 3 are the overlay prompt's confirm and dismiss, 0 and 1 the accessibility
    // prompt's.
    if (flow.overlayPrompt.value) {
        // Dismissing the dialog outside its buttons does the same as 取消.
        AlertDialog(
            onDismissRequest = flow.onOverlayPermissionDialogDismiss,
            confirmButton = PermissionDialog(flow, 2) as @Composable () -> Unit,
            dismissButton = PermissionDialog(flow, 3) as @Composable () -> Unit,
            title = PermissionSteps.overlayTitle as @Composable () -> Unit,
            text = PermissionSteps.overlayText as @Composable () -> Unit,
        )
    }
    if (flow.a11yPrompt.value) {
        AlertDialog(
            onDismissRequest = flow.onA11yNotEnabledDialogDismiss,
            confirmButton = PermissionDialog(flow, 0) as @Composable () -> Unit,
            dismissButton = PermissionDialog(flow, 1) as @Composable () -> Unit,
            title = PermissionSteps.a11yTitle as @Composable () -> Unit,
            text = PermissionSteps.a11yText as @Composable () -> Unit,
        )
    }
}
