// ActionResultToastCoroutine as the coroutine block OverlayPermissionAction (kind 0) launches: the quota check, then the countdown.
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.payment.UsageResult
import kotlinx.coroutines.CoroutineScope

class PaymentStartWatchdog(
    private val action: (suspend () -> UsageResult)?,
    private val context: Context,
    private val state: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null action is handed on unchanged, along with context and state, to
     * ActionResultToastCoroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = ActionResultToastCoroutine(action, context, state)
}
