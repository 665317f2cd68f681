// The 记牌 live counter screen (its 实时记牌 panel and start flow); it joins the app with the capture work that brings the overlay.
package app.game.ui

import android.app.Activity
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import model.FirstCardRule
import rules.GameRules
import settings.OverlaySettings

@Composable
fun FloatingCounterPanel(
    state: CounterState,
    onBack: () -> Unit,
    floatingEnabled: Boolean,
    onReset: () -> Unit,
    onFloatingEnabledChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // This is null when the composition is not hosted directly in an Activity.
    val activity = context as? Activity
    val scope = rememberCoroutineScope()
    val showPermissionGuide = remember { mutableStateOf(false) }
    val permissionCheckTick = remember { mutableIntStateOf(0) }
    val overlayGranted = remember { mutableStateOf(Settings.canDrawOverlays(context)) }
    val overlaySettings = remember { OverlaySettings.getInstance(context) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        remember(overlaySettings, context, state) {
            OverlayPermissionCallback(overlaySettings, context, state, showPermissionGuide)
        },
    )
    // Incrementing permissionCheckTick restarts this effect and re-checks the overlay permission.
    LaunchedEffect(permissionCheckTick.intValue) {
        syncOverlayPermission(activity, context, launcher, permissionCheckTick, overlayGranted)
    }
    val liveState = LiveCounterStore.state.collectAsState()
    val liveTotal = liveState.value.counts.values.sum()
    // Live totals win only when positive. A zero live total falls back to the saved counts, and an
    // empty map sums to 0.
    val totalCount = if (liveTotal > 0) liveTotal else state.counts.values.sum()
    val recentText = if (liveState.value.recentPlays.isEmpty()) {
        "暂无"
    } else {
        val label = remember { RecentPlayLabel() }
        liveState.value.recentPlays.joinToString(" ", transform = label)
    }
    PanelBackground {
        FloatingPanelContent(
            totalCount,
            recentText,
            activity,
            floatingEnabled,
            onReset,
            context,
            scope,
            onFloatingEnabledChange,
            onBack,
            overlaySettings,
            showPermissionGuide,
            permissionCheckTick,
            overlayGranted,
        )
    }
}

@Composable
fun CounterScreen(
    state: CounterState,
    onBack: () -> Unit,
    onPlayerCountChange: (Int) -> Unit,
    onFirstCardChange: (FirstCardRule) -> Unit,
    onDeckSizeChange: (Int) -> Unit,
    onReset: () -> Unit,
    floatingEnabled: Boolean,
    onShowHelp: () -> Unit,
    onFloatingEnabledChange: (Boolean) -> Unit,
) {
    val rules = GameRules.forType(state.gameType)
    val liveCounts = LiveCounterStore.state.collectAsState().value.counts
    // Live counts replace the saved ones whenever the live map is non-empty.
    val counts = if (liveCounts.isEmpty()) state.counts else liveCounts
    val view = LocalView.current
    // The keep-screen-on effect is skipped in edit mode, where no window is available.
    if (!view.isInEditMode) {
        DisposableEffect(Unit, remember(view) { KeepScreenOnEffect(view) })
    }
    Box(Modifier.fillMaxSize()) {
        CounterScreenContent(
            state,
            onBack,
            onReset,
            floatingEnabled,
            onShowHelp,
            onFloatingEnabledChange,
            rules,
            onPlayerCountChange,
            onFirstCardChange,
            onDeckSizeChange,
            counts,
        )
    }
}
