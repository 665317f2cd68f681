// The invite page the root draws over the tabs (邀请好友 in 设置): its top bar, the invite details it loads, binding a code and the result dialog.
package app.invite.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import app.invite.model.InviteInfo
import app.session.AuthStateHolder
import app.theme.AppTheme

/** The invite page's copy and share actions (kinds 0 and 1 of [InviteActions]). */
typealias InviteCodeAction = InviteActions

/** [onBack]: back to the tabs. Entering loads the invite details; a bound code refreshes the membership and loads them again. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvitePage(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    val authState by AuthStateHolder.stateFlow.collectAsState()
    // Keyed on authState, so a login change makes a fresh state holding the new value, and
    // handlers keyed on session are built again.
    val session = remember(authState) { mutableStateOf<Any?>(authState) }
    // Starts true, so the spinner shows before the first load reports back.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val info = remember { mutableStateOf<InviteInfo?>(null) }
    val code = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    // The result dialog's states, as SubmitInviteCoroutine fills them: success, message, shown.
    val success = remember { mutableStateOf<Any?>(null) }
    // message and showDialog are typed Any? to match BindInviteAction's parameters. Their starting
    // values are an empty string and false.
    val message = remember { mutableStateOf<Any?>("") }
    val showDialog = remember { mutableStateOf<Any?>(false) }
    // Runs once each time the page enters the composition. The application context keeps the load
    // from holding the Activity.
    LaunchedEffect(Unit) { fetchInviteCoroutine(context.applicationContext, info, loading, error)(this) }
    // A bound code gives me an inviter and both of us reward days: load the details again.
    LaunchedEffect(success.value) {
        if (success.value == true) fetchInviteCoroutine(context.applicationContext, info, loading, error)(this)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("邀请好友") },
                navigationIcon = { TopBarNavigation(0, onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppTheme.panelBackground),
            )
        },
        containerColor = AppTheme.gradientStart,
        content = inviteScreenContent(
            loading, error, session, scope, context, info, clipboard, code, submitting, success, message, showDialog,
        ),
    )
    // Drawn after the Scaffold, so it sits over the page. Closing it resets showDialog but leaves
    // success as it is.
    if (showDialog.value == true) {
        InviteResultDialog(success.value == true, message.value as String) { showDialog.value = false }
    }
}

/** The result of binding a code: 绑定成功 or 绑定失败 with the server's (or the local check's) message. */
@Composable
private fun InviteResultDialog(success: Boolean, message: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("确定") } },
        title = { Text(if (success) "绑定成功" else "绑定失败") },
        text = { Text(message) },
    )
}
