// Request bodies of the payment Edge Functions that app.payment.WechatPayRepository sends.
package com.talvovo.cardcounter.membership

import kotlinx.serialization.Serializable

object WechatPayRepository {
    @Serializable
    data class CreateOrderRequest(val product_id: String, val payment_provider: String)

    @Serializable
    data class MockConfirmRequest(val out_trade_no: String, val confirm_mock: Boolean)

    @Serializable
    data class QueryStatusRequest(val out_trade_no: String)
}
