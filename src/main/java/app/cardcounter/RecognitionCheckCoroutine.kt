package app.cardcounter

import K.e0_2
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import payment.MembershipSnapshot
import app.payment.MembershipStore
import app.session.AuthState

// Refreshes the membership of a logged-in user, or clears the stored membership otherwise.
class RecognitionCheckCoroutine(
    val membership: e0_2<Any?>,
    val context: Context,
    val loading: e0_2<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentState = membership.value as AuthState
        if (currentState !is AuthState.LoggedIn) {
            // States other than LoggedIn reset the snapshot to defaults and leave loading
            // unchanged.
            MembershipStore.mutableSnapshot.value = MembershipSnapshot()
        } else {
            val phone = currentState.phone
            // With a null phone no refresh happens, but loading is still set to false.
            if (phone != null) {
                MembershipStore.refresh(context, phone)
            }
            loading.value = false
        }
    }
}
