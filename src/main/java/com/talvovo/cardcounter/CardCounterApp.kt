// The app's root: the title bar, the 记牌 / 设置 bottom navigation, the start/stop button on 记牌, the stop confirmation and the selected tab.
package com.talvovo.cardcounter

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.capture2.StartCountingDialogs
import app.capture2.rememberStartCountingCaptureFlow
import app.ui.AuthMode
import app.ui.DiagnosticsPage
import app.ui.InAppWebContent
import app.ui.RecognitionRecordsPage
import app.ui.RecognitionRegionsPage
import app.web.HelpPage
import app.web.LocalLinkOpener
import app.web.rememberHelpPages
import androidx.compose.foundation.layout.PaddingValues
import app.cardcounter.GameTypeSyncCoroutine
import app.cardcounter.ProfileSyncCoroutine
import app.game.ui.CardCounter
import app.game.ui.FloatingCounterPanel
import app.game.ui.ConsentDialog
import app.game.ui.GameUiHelpers
import app.game.ui.GameViewModel
import app.invite.ui.InvitePage
import app.theme.AppTheme
import app.session.AuthStateHolder
import app.ui.AuthPaymentScreen
import app.ui.BottomNavBar
import app.ui.RootSlots
import app.ui.LocalPageOpener
import app.ui.LoginPage
import app.ui.Screen
import app.ui.TopBarContent
import app.ui.SettingsScreen
import app.ui.StartStopButtonContent
import app.update.UpdateChecker
import app.update.UpdateInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * The start button and the live panel's start run the start flow (login, the membership gate, the permission prompts,
 * the countdown, the screen-capture consent); 停止, confirmed, ends the counting through it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardCounterApp(openCounterEvents: StateFlow<Int>) {
    val context = LocalContext.current
    var screen by remember { mutableStateOf(Screen.Counting) }
    // A page drawn over the tabs (the membership page, …); back returns to the tab.
    var page by remember { mutableStateOf<Screen?>(null) }
    val authState by AuthStateHolder.stateFlow.collectAsState()
    val viewModel = viewModel<GameViewModel>()
    val state by viewModel.state.collectAsState()
    val counting by CardCounter.hintEnabled.collectAsState()
    val stopConfirmation = remember { mutableStateOf(false) }
    val selection = remember { mutableStateOf<Any?>(null) }
    val openCounter by openCounterEvents.collectAsState()
    // The help page's link (常见问题, 意见反馈) and browser, shared by the 设置 rows that open it and the page.
    val help = rememberHelpPages()
    LaunchedEffect(viewModel) { ProfileSyncCoroutine(viewModel, context)(this) }
    // Each open request from the overlay brings the counting tab forward with the counting state's setup.
    LaunchedEffect(openCounter) {
        if (openCounter > 0) {
            screen = Screen.Counting
            page = null
        }
        GameTypeSyncCoroutine(openCounter, viewModel, selection)(this)
    }
    // One start flow for the window; a logged-out start opens the login page.
    val startFlow = rememberStartCountingCaptureFlow(state) { page = Screen.Login }
    val onStart = startFlow.start
    val onStop = startFlow.stop
    val onStopRequest = remember(stopConfirmation) { { stopConfirmation.value = true } }
    // The first run's consent covers everything (a dialog window) until it is accepted; declining closes the app.
    var consented by remember { mutableStateOf(context.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).getBoolean("privacy_policy_accepted", false)) }
    // The update check runs once when the app starts, without holding it up; a newer version opens the update dialog (past the consent).
    var update by remember { mutableStateOf<UpdateInfo?>(null) }
    LaunchedEffect(Unit) { update = UpdateChecker.checkForUpdate(context.applicationContext) }
    MaterialTheme {
        if (!consented) {
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false),
            ) {
                ConsentDialog(Modifier.fillMaxSize()) { consented = true }
            }
        } else {
            update?.let { GameUiHelpers.DismissableDialog(it) { update = null } }
        }
        page?.let { open ->
            BackHandler { page = null }
            when (open) {
                Screen.Membership -> AuthPaymentScreen(authState, { page = null }, false)
                Screen.Login -> LoginPage { page = null }
                Screen.Invite -> InvitePage { page = null }
                Screen.Diagnostics -> DiagnosticsPage { page = null }
                Screen.RecognitionRecords -> RecognitionRecordsPage { page = null }
                Screen.AiDebugLog -> N2.ComposeSupport.renderAiDebugScreen { page = null }
                Screen.RecognitionRegions -> RecognitionRegionsPage { page = null }
                Screen.Help -> HelpPage(help, state, viewModel, counting, onStop) { page = null }
                else -> Unit
            }
            return@MaterialTheme
        }
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = rememberComposableLambda(0x43434e54, true, TopBarContent(3, screen)) as @Composable () -> Unit,
                )
            },
            bottomBar = rememberComposableLambda(0x43434e42, true, BottomNavBar(screen, { screen = it }, 1)) as @Composable () -> Unit,
            floatingActionButton = rememberComposableLambda(
                0x43434e46, true, StartStopButtonContent(screen, counting, false, onStart, stopConfirmation),
            ) as @Composable () -> Unit,
        ) { padding ->
            val modifier = Modifier.fillMaxSize().background(AppTheme.gradientStart).padding(padding)
            if (screen == Screen.Counting) {
                // The live panel (实时记牌) stays above the game-setup list; its 停止 asks to confirm.
                Column(modifier) {
                    Box(Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)) {
                        FloatingCounterPanel(state, onStopRequest, startFlow)
                    }
                    // The game-setup list (InAppWebContent's NATIVE mode; its WEB mode is the help page's).
                    InAppWebContent(
                        AuthMode.NATIVE, AppTheme.gradientStart, viewModel, state, counting, onStop,
                        { page = Screen.Login }, { page = Screen.Membership }, help.holder, help.visible, help.link, PaddingValues(),
                    )
                }
            } else {
                // The 设置 tab opens the login and membership pages over the tabs; back returns to 记牌.
                CompositionLocalProvider(LocalPageOpener provides { page = it }, LocalLinkOpener provides { help.open(it); page = Screen.Help }) {
                    Box(modifier) {
                        SettingsScreen { screen = Screen.Counting }
                    }
                }
            }
        }
        StartCountingDialogs(startFlow)
        if (stopConfirmation.value) {
            AlertDialog(
                onDismissRequest = { stopConfirmation.value = false },
                confirmButton = {
                    TextButton(onClick = { stopConfirmation.value = false; onStop() }, content = slot<@Composable RowScope.() -> Unit>(RootSlots.confirmButton))
                },
                dismissButton = { TextButton(onClick = { stopConfirmation.value = false }, content = slot<@Composable RowScope.() -> Unit>(RootSlots.cancelButton)) },
                title = RootSlots.stopDialogTitle as @Composable () -> Unit,
                text = RootSlots.stopDialogText as @Composable () -> Unit,
            )
        }
    }
}

/** A button-label slot as a button's content (a cast with no arity check: the slot takes a scope). */
@Suppress("UNCHECKED_CAST")
private fun <T> slot(content: Any): T = content as T
