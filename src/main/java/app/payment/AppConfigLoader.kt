/*
 * Reads the Supabase app_config table, keeping only rows whose key is one of four Android payment
 * settings, and decodes them as AppConfigRow in one suspend select.
 */
package app.payment

import com.talvovo.cardcounter.membership.PaymentPlanRepository
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

/**
 * 应用配置加载器
 */
private class AppConfigLoader(
    private val client: SupabaseClient
) {
    suspend fun load(): List<PaymentPlanRepository.AppConfigRow> {
        return client.from("app_config")
            .select {
                filter {
                    // Absent keys produce no row, so the list can hold fewer entries than keys.
                    isIn(
                        "key",
                        listOf(
                            "android_payment_plans",
                            "android_payment_mock_mode",
                            "android_wechat_pay_enabled",
                            "android_alipay_pay_enabled"
                        )
                    )
                }
            }
            .decodeList()
    }
}
