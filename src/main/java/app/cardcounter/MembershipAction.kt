/*
 * Handles a membership click according to the auth state. Idle shows a restoring toast; other
 * states show a login-required toast and start login. The exception is kind 1, which opens the
 * membership page for a logged-in user.
 */
package app.cardcounter

import android.content.Context
import android.widget.Toast
import app.session.AuthState
import app.card.ui.ComposeUiUtils

// Membership click handler; kind 1 also handles logged-in users.
class MembershipAction(
    val membership: AuthState,
    val context: Context,
    val onStartLogin: () -> Unit,
    val kind: Int,
    /** Kind 1, logged in: the membership page. */
    val onOpenMembership: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 treats every non-Idle state, LoggedIn included, as needing login.
            0 -> if (membership == AuthState.Idle) {
                ComposeUiUtils.showRestoringToast(context)
            } else {
                ComposeUiUtils.showLoginRequiredToast(context)
                onStartLogin.invoke()
            }
            else -> when (membership) {
                AuthState.Idle -> ComposeUiUtils.showRestoringToast(context)
                AuthState.Success -> {
                    ComposeUiUtils.showLoginRequiredToast(context)
                    onStartLogin.invoke()
                }
                is AuthState.LoggedIn ->
                    onOpenMembership()
            }
        }
    }
}
