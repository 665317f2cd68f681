/*
 * Starts a payment for plan. It first marks loading and clears any earlier error, then builds a
 * Supabase client and reads the current session's access token. The plan id and token then go to
 * launchWechatPay or startPayment. The callbacks handed on wrap the same MutableState holders the
 * UI reads, so those flows report back through them. Only exceptions thrown up to this point are
 * caught here.
 */
package app.ui

import android.content.Context

import com.talvovo.cardcounter.membership.PaymentPlan

import io.github.jan.supabase.auth.auth

import androidx.compose.runtime.MutableState
import app.callback.SingleStateCallback
import app.callback.StatePairCallback
import app.session.SupabaseClientHolder
import kotlinx.coroutines.CoroutineScope

/**
 * 支付启动协程：取得 Supabase 会话 token 后，按 [useNewFlow] 选择支付流程；
 * 任一步骤抛出异常时把消息写入 [errorMessage] 并结束加载状态。
 */
class SupabaseSignInCoroutine(
    val context: Context,
    val useNewFlow: Boolean,
    val plan: PaymentPlan,
    val isLoading: MutableState<Boolean>,
    val errorMessage: MutableState<String?>,
    val mockOrder: MutableState<String?>,
    val successText: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        setLoading(isLoading, true)
        // The old error is cleared before the attempt, so a previous failure's text is not shown
        // while the new one is running.
        errorMessage.value = null
        try {
            val client = SupabaseClientHolder.createClient(context)
                ?: throw Exception("Supabase 未初始化")
            val token = client.auth.currentSessionOrNull()?.accessToken
                ?: throw Exception("未登录")
            if (useNewFlow) {
                launchWechatPay(
                    context,
                    plan.id,
                    token,
                    PaymentStateCallback(mockOrder, isLoading, 2),
                    StatePairCallback(successText, isLoading, 1),
                    SingleStateCallback(isLoading, 14),
                    PaymentStateCallback(errorMessage, isLoading, 3),
                )
            } else {
                startPayment(
                    context,
                    plan.id,
                    token,
                    PaymentResultCallback(isLoading, successText, errorMessage, 1),
                )
            }
        } catch (e: Exception) {
            // An exception whose message is null still produces visible text through the fallback,
            // and loading is switched off so the UI leaves its busy state.
            errorMessage.value = e.message ?: "未知错误"
            setLoading(isLoading, false)
        }
    }
}
