package app.cardcounter

import android.content.Context
import app.capture2.StartCountingCaptureFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.session.AuthState
import app.card.ui.ComposeUiUtils

// Purchase entry: logged-in users with a user id go through the membership gate, others are sent to login.
class PurchaseAction(
    val membership: AuthState,
    val context: Context,
    val onStartLogin: () -> Unit,
    val scope: CoroutineScope,
    val repository: StartCountingCaptureFlow,
) : () -> Unit {
    override fun invoke() {
        when (membership) {
            AuthState.Idle -> ComposeUiUtils.showRestoringToast(context)
            AuthState.Success -> {
                ComposeUiUtils.showLoginRequiredToast(context)
                onStartLogin.invoke()
            }
            is AuthState.LoggedIn -> {
                val userId = membership.userId
                // A LoggedIn state with a null or blank user id is handled like a guest and sent to
                // login.
                if (!userId.isNullOrBlank()) {
                    // The membership check runs as a coroutine on scope, so invoke returns before
                    // counting starts.
                    scope.launch(block = MembershipGateCoroutine(repository, context, userId))
                } else {
                    ComposeUiUtils.showLoginRequiredToast(context)
                    onStartLogin.invoke()
                }
            }
        }
    }
}
