// The app_config row shape that app.payment.PaymentPlanRepository reads.
package com.talvovo.cardcounter.membership

import kotlinx.serialization.Serializable

object PaymentPlanRepository {
    @Serializable
    data class AppConfigRow(val key: String, val value: String?)
}
