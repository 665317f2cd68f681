/*
 * Builds the padding-taking composable used as the invite screen's scaffold content, choosing one
 * branch in a fixed order: loading flag first, then a non-null error message, then a non-null
 * loaded result, and an empty box if none holds. The caller owns every MutableState holder.
 * Reading their values here makes recomposition follow their changes. The holders themselves are
 * handed to action objects, which receive what they need to drive retries, copying, sharing and
 * code binding.
 */
package app.invite.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import app.invite.components.BindInviteCodeCard
import app.invite.components.InviteCodeCard
import app.invite.components.InviteStatsCard
import app.invite.components.InvitedUsersList
import app.invite.components.InviterCard
import app.invite.model.InviteInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content of the invite screen: a loading indicator, an error with a retry button,
 * or the invite details once they are loaded.
 */
internal fun inviteScreenContent(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    session: MutableState<Any?>,
    scope: CoroutineScope,
    context: Context,
    resultState: MutableState<InviteInfo?>,
    clipboardManager: ClipboardManager,
    inviteCodeText: MutableState<String>,
    submittingState: MutableState<Boolean>,
    success: MutableState<Any?>,
    message: MutableState<Any?>,
    showDialog: MutableState<Any?>,
): @Composable (PaddingValues) -> Unit = { padding ->
    Box(Modifier.fillMaxSize().padding(padding)) {
        // Loading is checked first, so the spinner shows even when an old error or result is still
        // set.
        if (isLoading.value) {
            Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
                Spacer(Modifier.height(16.dp))
                Text("\u52a0\u8f7d\u4e2d\u2026", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else if (errorMessage.value != null) {
            Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The branch condition has just checked this value for null, and it is read a
                // second time here.
                Text(errorMessage.value!!, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.height(16.dp))
                // Keyed only on session, scope and context, so the same retry handler is kept
                // across recompositions while those three stay the same.
                val onRetryClick = remember(session, scope, context) {
                    // This gets the same loading, error and result holders that this lambda reads,
                    // so any change it makes to them shows up on recomposition.
                    RetryLoadAction(scope, session, isLoading, errorMessage, context, resultState)
                }
                Button(onClick = onRetryClick) {
                    Text("重试")
                }
            }
        } else if (resultState.value != null) {
            // The value is copied into a local so that the rest of the branch works with one
            // snapshot of the result.
            val info = resultState.value!!
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The number argument selects which action the shared callback class performs.
                val onCopy = remember(clipboardManager, context) {
                    InviteCodeAction(clipboardManager, 0, context)
                }
                // Unlike onCopy, this captures the loaded info and is keyed on it, so a new result
                // builds a new share handler.
                val onShare = remember(context, info) {
                    InviteCodeAction(context, info, 1)
                }
                InviteCodeCard(info, onCopy, onShare)
                InviteStatsCard(info)
                val inviter = info.inviter
                // Exactly one of the bind card and the inviter card is shown, depending on whether
                // the result carries an inviter.
                if (inviter == null) {
                    val code = inviteCodeText.value
                    // The card shows the text from inviteCodeText and writes each edit back into
                    // it, so the typed code is held by the caller's state.
                    val onCodeChange: (String) -> Unit = { inviteCodeText.value = it }
                    val submitting = submittingState.value
                    // Only scope, context and session are keys, so if the caller passes new holder
                    // instances for the other arguments, the remembered action keeps the ones from
                    // when it was built.
                    val onSubmit = remember(scope, context, session) {
                        BindInviteAction(
                            scope,
                            inviteCodeText,
                            submittingState,
                            context,
                            success,
                            message,
                            showDialog,
                            session,
                        )
                    }
                    // The per-invite reward days come from the loaded info, while the code text
                    // and the submitting flag come from the caller's state.
                    BindInviteCodeCard(info.rewardDaysPerInvite, code, onCodeChange, submitting, onSubmit)
                }
                if (inviter != null) {
                    InviterCard(inviter)
                }
                val invitedUsers = info.invitees
                // An empty invitee list leaves out the list component entirely.
                if (invitedUsers.isNotEmpty()) {
                    InvitedUsersList(invitedUsers)
                }
            }
        }
    }
}
