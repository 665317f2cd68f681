// A membership plan as listed in app_config's android_payment_plans JSON; durationDays -1 is lifetime.
package com.talvovo.cardcounter.membership

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.math.BigDecimal

@Serializable
data class PaymentPlan(
    @JvmField val id: String,
    val title: String,
    val badge: String? = null,
    @SerialName("duration_days") val durationDays: Int,
    @SerialName("price_cents") val priceCents: Int
) {
    fun priceText(): String = "¥" + BigDecimal.valueOf(priceCents.toLong(), 2).toPlainString()
}
