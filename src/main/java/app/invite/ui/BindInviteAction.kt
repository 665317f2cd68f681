// The invite page's 绑定: submits the typed code (SubmitInviteCoroutine), which ends in the result dialog.
package app.invite.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * [submitting] holds while the code is sent; [success], [message] and [showDialog] are the result dialog's states
 * (a Boolean?, a String and a Boolean); [session] is the login state whose membership a bound code refreshes.
 */
class BindInviteAction(
    private val scope: CoroutineScope,
    private val code: MutableState<String>,
    private val submitting: MutableState<Boolean>,
    private val context: Context,
    private val success: MutableState<Any?>,
    private val message: MutableState<Any?>,
    private val showDialog: MutableState<Any?>,
    private val session: MutableState<Any?>,
) : () -> Unit {
    /**
     * The Any? states are cast back to their real types. Generic casts are not checked at run
     * time, so a wrong type fails only when SubmitInviteCoroutine reads or writes it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // This is set before the launch, so the field and button disable on the next frame, before
        // the coroutine runs.
        submitting.value = true
        scope.launch {
            // Runs in the launched coroutine's scope. The typed code is passed as its state, not
            // as a copied string.
            SubmitInviteCoroutine(
                context, code, submitting, success as MutableState<Boolean?>, message as MutableState<String>,
                showDialog as MutableState<Boolean>, session,
            )(this)
        }
    }
}
