package app.cardcounter

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import app.payment.UiState
import app.payment.MembershipStore
import app.session.AuthState

// Refreshes the membership of a logged-in user, or clears the stored membership otherwise.
class RecognitionCheckCoroutine(
    val membership: State<Any?>,
    val context: Context,
    val loading: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentState = membership.value as AuthState
        if (currentState !is AuthState.LoggedIn) {
            // States other than LoggedIn reset the snapshot to defaults and leave loading
            // unchanged.
            MembershipStore.state.value = UiState()
        } else {
            val userId = currentState.userId
            // With a null user id no refresh happens, but loading is still set to false.
            if (userId != null) {
                MembershipStore.refresh(context, userId)
            }
            loading.value = false
        }
    }
}
