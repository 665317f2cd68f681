// Orders created by create-payment-order: Alipay's with its order string, WeChat's with the PayReq JSON.
package app.payment

/**
 * Only Alipay's orderString is nullable; WeChat's payReqJson is always present.
 */
data class PaymentOrder(val outTradeNo: String, val orderString: String?, val mock: Boolean)

data class OrderResult(val outTradeNo: String, val payReqJson: String, val isMock: Boolean)
