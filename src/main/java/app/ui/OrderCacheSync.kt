/*
 * Refreshes the signed-in user's membership data, returning silently unless the session is a
 * LoggedInState with a non-null userId. It refreshes MembershipStore first, then
 * FreeMembershipService.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.session.AuthState
import app.session.LoggedInState
import app.payment.FreeMembershipService
import app.payment.MembershipStore

internal class OrderCacheSync(
    private val appContext: Context,
    private val sessionState: MutableState<AuthState>
) {
    suspend fun run() {
        val ls = sessionState.value as? LoggedInState ?: return
        val userId = ls.userId ?: return
        MembershipStore.refresh(appContext, userId)
        FreeMembershipService.refreshMembershipState(appContext, userId)
    }
}
