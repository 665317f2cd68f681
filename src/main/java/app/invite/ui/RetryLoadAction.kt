// The invite page's 重试: loads the invite details again, showing the spinner until they or the error come back.
package app.invite.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.invite.model.InviteInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** [session]: the login state the page was drawn for; the page keeps the handler while it stays the same. */
class RetryLoadAction(
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") session: MutableState<Any?>,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val context: Context,
    private val result: MutableState<InviteInfo?>,
) : () -> Unit {
    /**
     * loading is set and error cleared before the launch, so the spinner replaces the error view
     * at once.
     */
    override fun invoke() {
        loading.value = true
        error.value = null
        // The application context keeps the load from holding the Activity.
        scope.launch { fetchInviteCoroutine(context.applicationContext, result, loading, error)(this) }
    }
}
