/*
 * Loads payment plans and payment-method switches from the remote app_config table and publishes
 * them as one observable UI state. loadPlans raises the loading flag, builds a client, reads all
 * config rows, picks values by key and decodes the plan list, then replaces the state; a failure
 * keeps earlier plans and records the error message.
 */
package app.payment

import android.content.Context
import android.util.Log
import app.session.SupabaseClientHolder
import app.supabase.runWithClient
import com.talvovo.cardcounter.membership.PaymentPlan
import com.talvovo.cardcounter.membership.PaymentPlanRepository.AppConfigRow
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object PaymentPlanRepository {
    private val stateHolder = MutableStateFlow(PaymentUiState(isLoading = true))
    val uiState: StateFlow<PaymentUiState> = stateHolder.asStateFlow()
    /**
     * Lets plan JSON carry fields that PaymentPlan lacks without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun loadPlans(ctx: Context) {
        // copy keeps already loaded plans visible during a reload and clears any previous error.
        stateHolder.value = stateHolder.value.copy(isLoading = true, error = null)
        val client = SupabaseClientHolder.createClient(ctx)
        if (client == null) {
            // Builds a fresh state here, so previously loaded plans are dropped.
            stateHolder.value = PaymentUiState(isLoading = false, error = "Supabase 客户端未初始化")
            return
        }
        try {
            val config = runWithClient(client) {
                client.from("app_config").select().decodeList<AppConfigRow>()
            }
            // Payment settings are stored as key/value rows in the remote config
            val plansJson = config.firstOrNull { it.key == "android_payment_plans" }?.value ?: "[]"
            // Mock mode defaults to "true" when its key is absent, while both pay switches below
            // default to off because null never equals "true".
            val mockMode = config.firstOrNull { it.key == "android_payment_mock_mode" }?.value ?: "true"
            val wechatEnabled = config.firstOrNull { it.key == "android_wechat_pay_enabled" }?.value == "true"
            val alipayEnabled = config.firstOrNull { it.key == "android_alipay_pay_enabled" }?.value == "true"

            // A missing plans key decodes "[]" to an empty list; malformed JSON throws into the
            // catch below.
            val plans = json.decodeFromString(ListSerializer(PaymentPlan.serializer()), plansJson)
            stateHolder.value = PaymentUiState(
                isLoading = false,
                plans = plans,
                isMockMode = mockMode == "true",
                wechatEnabled = wechatEnabled,
                alipayEnabled = alipayEnabled
            )
        } catch (e: Exception) {
            Log.e("PaymentPlanRepository", "加载套餐失败", e)
            // e.message can be null, so error may stay null even after a failure.
            stateHolder.value = stateHolder.value.copy(isLoading = false, error = e.message)
        }
    }
}
