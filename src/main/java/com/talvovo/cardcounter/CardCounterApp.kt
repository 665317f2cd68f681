// The app's root: the title bar, the 记牌 / 设置 bottom navigation, the start/stop button on 记牌, the stop confirmation and the selected tab.
package com.talvovo.cardcounter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.card.ui.ComposeUiUtils
import app.cardcounter.GameTypeSyncCoroutine
import app.cardcounter.ProfileSyncCoroutine
import app.game.ui.CardCounter
import app.game.ui.GameViewModel
import app.theme.AppTheme
import app.session.CaptchaCoroutines
import app.ui.AuthPaymentScreen
import app.ui.ComposableSlotsA
import app.ui.PlanSheetContent
import app.ui.Screen
import app.ui.ScreenContent2
import app.ui.ScreenContent4
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.flow.StateFlow

/**
 * [onStartCounting] is the start button's action; until the capture flow joins it, it asks for the overlay
 * permission that counting needs. [onStopCounting] ends the counting after the user confirms.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardCounterApp(
    openCounterEvents: StateFlow<Int>,
    onStartCounting: (Context) -> Unit = ::requestOverlayPermission,
    onStopCounting: (Context) -> Unit = ::stopCounting,
) {
    val context = LocalContext.current
    var screen by remember { mutableStateOf(Screen.Counting) }
    // A page drawn over the tabs (the membership page, …); back returns to the tab.
    var page by remember { mutableStateOf<Screen?>(null) }
    val authState by CaptchaCoroutines.stateFlow.collectAsState()
    val viewModel = viewModel<GameViewModel>()
    val state by viewModel.state.collectAsState()
    val counting by CardCounter.hintEnabled.collectAsState()
    val stopConfirmation = remember { mutableStateOf(false) }
    val selection = remember { mutableStateOf<Any?>(null) }
    val openCounter by openCounterEvents.collectAsState()
    LaunchedEffect(viewModel) { ProfileSyncCoroutine(viewModel, context)(this) }
    // Each open request from the overlay brings the counting tab forward with the counting state's setup.
    LaunchedEffect(openCounter) {
        if (openCounter > 0) {
            screen = Screen.Counting
            page = null
        }
        GameTypeSyncCoroutine(openCounter, viewModel, selection)(this)
    }
    val onStart = remember(context, onStartCounting) { { onStartCounting(context) } }
    val onStop = remember(context, onStopCounting) { { onStopCounting(context) } }
    MaterialTheme {
        page?.let { open ->
            BackHandler { page = null }
            when (open) {
                Screen.Membership -> AuthPaymentScreen(authState, { page = null }, false)
                else -> Unit
            }
            return@MaterialTheme
        }
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = rememberComposableLambda(0x43434e54, true, ScreenContent4(3, screen)) as @Composable () -> Unit,
                )
            },
            bottomBar = rememberComposableLambda(0x43434e42, true, ScreenContent2(screen, { screen = it }, 1)) as @Composable () -> Unit,
            floatingActionButton = rememberComposableLambda(
                0x43434e46, true, PlanSheetContent(screen, counting, false, onStart, stopConfirmation),
            ) as @Composable () -> Unit,
        ) { padding ->
            val modifier = Modifier.fillMaxSize().background(AppTheme.gradientStart).padding(padding)
            if (screen == Screen.Counting) {
                ComposeUiUtils.GameSettingsPanel(
                    modifier,
                    state,
                    viewModel,
                    counting,
                    onStop,
                    { screen = Screen.Settings },
                    { page = Screen.Membership },
                )
            } else {
                Box(modifier, contentAlignment = Alignment.Center) {
                    Text("设置")
                }
            }
        }
        if (stopConfirmation.value) {
            AlertDialog(
                onDismissRequest = { stopConfirmation.value = false },
                confirmButton = {
                    TextButton(onClick = { stopConfirmation.value = false; onStop() }, content = slot<@Composable RowScope.() -> Unit>(ComposableSlotsA.slotA))
                },
                dismissButton = { TextButton(onClick = { stopConfirmation.value = false }, content = slot<@Composable RowScope.() -> Unit>(ComposableSlotsA.slotB)) },
                title = ComposableSlotsA.slotC as @Composable () -> Unit,
                text = ComposableSlotsA.slotD as @Composable () -> Unit,
            )
        }
    }
}

/** A button-label slot as a button's content (a cast with no arity check: the slot takes a scope). */
@Suppress("UNCHECKED_CAST")
private fun <T> slot(content: Any): T = content as T

/** Opens the system page that grants drawing over other apps, which the counting overlay needs, unless it is granted. */
fun requestOverlayPermission(context: Context) {
    if (Settings.canDrawOverlays(context)) return
    context.startActivity(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

/** Ends the counting: the flag the screens follow goes off and the capture service is told to stop. */
fun stopCounting(context: Context) {
    CardCounter.hintEnabled.value = false
    context.startService(CaptureForegroundService.createStopIntent(context))
}
