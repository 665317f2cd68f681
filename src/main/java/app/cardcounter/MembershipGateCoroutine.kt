/*
 * Gates counting on membership. Any active stored record starts counting at once; otherwise it
 * tries to claim a free membership and starts counting only if the claim succeeds, or else shows
 * the returned message as a toast.
 */
package app.cardcounter

import android.content.Context
import android.widget.Toast
import app.capture2.StartCountingCaptureFlow
import app.payment.CardUtils
import kotlinx.coroutines.CoroutineScope
import app.payment.FreeMembershipService
import app.payment.MembershipStore

// Starts counting when the user has an active membership or a free membership can be claimed.
class MembershipGateCoroutine(
    val repository: StartCountingCaptureFlow,
    val context: Context,
    val userId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val records = MembershipStore.state.value.records
        if (records.any { CardUtils.isActive(it) }) {
            repository.startCounting.invoke()
            return
        }
        // Suspends on the claim, which is reached only when no stored record is active.
        val result = FreeMembershipService.claimFreeMembership(context, userId)
        if (!result.success) {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            return
        }
        repository.startCounting.invoke()
    }
}
