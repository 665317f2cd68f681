// The 记牌 live counter screen (its 实时记牌 panel and start flow); it joins the app with the capture work that brings the overlay.
package app.game.ui

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import app.capture2.StartCountingCaptureFlow
import app.ui.CounterScreenContent
import app.ui.FloatingPanelContent
import model.FirstCardRule
import rules.GameRules

/**
 * The live panel (实时记牌): the cards left and the latest recognised play, and the buttons of [startFlow] (start, the
 * countdown, 新一局); [onBack] is its 停止.
 */
@Composable
fun FloatingCounterPanel(
    state: CounterState,
    onBack: () -> Unit,
    startFlow: StartCountingCaptureFlow,
) {
    val context = LocalContext.current
    // This is null when the composition is not hosted directly in an Activity.
    val activity = context as? Activity
    // Collecting keeps the panel recomposing on every state the counting publishes.
    val liveState = LiveCounterStore.state.collectAsState()
    val liveTotal = liveState.value.counts.values.sum()
    // Live totals win only when positive. A zero live total falls back to the saved counts, and an
    // empty map sums to 0.
    val totalCount = if (liveTotal > 0) liveTotal else state.counts.values.sum()
    // 暂无 is shown whenever the latest play has no cards.
    val recentText = if (liveState.value.recentPlays.isEmpty()) {
        "暂无"
    } else {
        // This is remembered only inside this branch. Once the play list empties, the label leaves
        // the composition and is made anew the next time there is a play.
        val label = remember { RecentPlayLabel() }
        // Each card gets one label, and the labels are joined by single spaces.
        liveState.value.recentPlays.joinToString(" ", transform = label)
    }
    PanelBackground {
        FloatingPanelContent(
            totalCount,
            recentText,
            activity,
            startFlow,
            context,
            onBack,
        )
    }
}

/**
 * This is the counting setup screen. Its change callbacks and reset go straight to
 * CounterScreenContent, and its counts follow the live store once counting publishes any.
 */
@Composable
fun CounterScreen(
    state: CounterState,
    onBack: () -> Unit,
    onPlayerCountChange: (Int) -> Unit,
    onFirstCardChange: (FirstCardRule) -> Unit,
    onDeckSizeChange: (Int) -> Unit,
    onReset: () -> Unit,
    startFlow: StartCountingCaptureFlow,
) {
    val rules = GameRules.forType(state.gameType)
    // The panel's total falls back when the live sum is not positive. Here the live map is used
    // whenever it has any entry, so a live map of zero counts is shown as it is.
    val liveCounts = LiveCounterStore.state.collectAsState().value.counts
    // Live counts replace the saved ones whenever the live map is non-empty.
    val counts = if (liveCounts.isEmpty()) state.counts else liveCounts
    val view = LocalView.current
    // The keep-screen-on effect is skipped in edit mode, where no window is available.
    if (!view.isInEditMode) {
        // Keyed on Unit, so the effect runs once when the screen enters the composition, and its
        // onDispose clears the flag when the screen leaves.
        DisposableEffect(Unit, remember(view) { KeepScreenOnEffect(view) })
    }
    Box(Modifier.fillMaxSize()) {
        CounterScreenContent(
            state,
            onBack,
            onReset,
            startFlow,
            rules,
            onPlayerCountChange,
            onFirstCardChange,
            onDeckSizeChange,
            counts,
        )
    }
}
