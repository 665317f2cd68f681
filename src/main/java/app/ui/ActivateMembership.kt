/*
 * Runs one membership activation: it builds a Supabase client, reads the current session's access
 * token, and passes the token with planId to WechatPayRepository. It then maps the payment result
 * onto three Compose states the caller observes. loadingState is set true first and reset to false
 * on every return path, so a spinner bound to it clears after success, failure, cancellation or a
 * missing session.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.payment.PayResult
import app.payment.WechatPayCancelled
import app.payment.WechatPayRepository
import app.payment.WechatPaySuccess
import io.github.jan.supabase.auth.auth
import app.session.SupabaseClientHolder

internal class ActivateMembership(
    private val context: Context,
    private val planId: String,
    private val loadingState: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>
) {
    suspend fun run() {
        loadingState.value = true
        val client = SupabaseClientHolder.createClient(context)
        val token = client?.auth?.currentSessionOrNull()?.accessToken
        // A null client, a missing session or a missing token all end here with the not-logged-in
        // message.
        if (token == null) {
            errorMessage.value = "未登录"
            loadingState.value = false
            return
        }
        val result = WechatPayRepository.confirmMockPayment(context, planId, token)
        when (result) {
            is WechatPaySuccess -> {
                loadingState.value = false
                successMessage.value = "开通成功！会员已激活"
            }
            is PayResult.Failure -> {
                loadingState.value = false
                errorMessage.value = result.message
            }
            is WechatPayCancelled -> {
                // Cancellation only clears the loading flag and sets neither message.
                loadingState.value = false
            }
        }
    }
}
