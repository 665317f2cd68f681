// Callbacks of the membership page's pay flow (SupabaseSignInCoroutine) that write the page's state holders.
package app.callback

import androidx.compose.runtime.MutableState

/** Kind 1: a WeChat payment confirmed paid: the page's success text, and the loading ends. */
class StatePairCallback(
    private val success: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // kind is not read; this callback always shows the success text and ends the loading.
        success.value = "支付成功"
        loading.value = false
    }
}

/** Kind 14: a cancelled WeChat payment: only the loading ends, no message. */
class SingleStateCallback(
    private val loading: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    /**
     * The success text is left untouched, so a cancelled payment shows no message.
     */
    override fun invoke() {
        loading.value = false
    }
}
