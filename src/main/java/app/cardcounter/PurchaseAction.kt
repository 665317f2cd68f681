package app.cardcounter

import android.content.Context
import app.capture2.StartCountingCaptureFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.session.AuthState
import app.card.ui.ComposeUiUtils

// Purchase entry: logged-in users with a phone go through the membership gate, others are sent to login.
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
            AuthState.Guest -> {
                ComposeUiUtils.showLoginRequiredToast(context)
                onStartLogin.invoke()
            }
            is AuthState.LoggedIn -> {
                val phone = membership.phone
                // A LoggedIn state with a null or blank phone is handled like a guest and sent to
                // login.
                if (!phone.isNullOrBlank()) {
                    // The membership check runs as a coroutine on scope, so invoke returns before
                    // counting starts.
                    scope.launch(block = MembershipGateCoroutine(repository, context, phone))
                } else {
                    ComposeUiUtils.showLoginRequiredToast(context)
                    onStartLogin.invoke()
                }
            }
        }
    }
}
