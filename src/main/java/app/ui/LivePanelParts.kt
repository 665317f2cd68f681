// The live panel's (实时记牌) parts: the panel for a start flow, its button labels, and 新一局 while counting runs.
package app.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.capture2.StartCountingCaptureFlow
import app.overlay2.HistoryOverlay

/** The panel's content for [startFlow]: its start, the countdown's cancel, [onStop], the overlay for 新一局. */
@Composable
internal fun FloatingPanelContent(
    remainingCount: Int,
    recentLabel: String,
    activity: Activity?,
    startFlow: StartCountingCaptureFlow,
    context: Context,
    onStop: () -> Unit,
) {
    // Arguments are passed by position in OverlayContent's order; start, cancelCountdown, overlay,
    // running and countdown all come from the one startFlow.
    Box(Modifier.padding(16.dp)) {
        OverlayContent(
            remainingCount, recentLabel, activity, startFlow.start, context, startFlow.cancelCountdown, onStop,
            startFlow.overlay, startFlow.running, startFlow.countdown,
        ).Content()
    }
}

@Composable
internal fun RowScope.StartButtonContent() {
    Text("开始记牌", fontWeight = FontWeight.SemiBold)
}

/** The countdown's seconds; the button cancels it. */
@Composable
internal fun RowScope.PendingButtonContent(pendingCount: MutableIntState) {
    // intValue is read during composition, so the label recomposes on each countdown tick.
    Text("${pendingCount.intValue} 秒后开始 · 取消")
}

/** 停止 with its icon (ContentSlot STOP). */
@Composable
internal fun RowScope.StopButtonContent() = uncheckedCast<@Composable RowScope.() -> Unit>(GameBarSlots.stopButton)(this)

/** 新一局 (ContentSlot NEW_ROUND). */
@Composable
internal fun RowScope.NewRoundButtonContent() = uncheckedCast<@Composable RowScope.() -> Unit>(GameBarSlots.newRoundButton)(this)

/** 新一局 in the app while counting runs: the same reset as the overlay's 新一局 (the round, and the service told). */
internal fun startNewRound(overlay: HistoryOverlay, context: Context, running: MutableState<Boolean>) {
    // Nothing happens while counting is stopped; the overlay's round is reset only while running
    // is true.
    if (running.value) overlay.newRound()
}
