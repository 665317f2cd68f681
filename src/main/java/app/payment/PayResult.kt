// Outcome of a WeChat payment: Success (WechatPaySuccess), Cancelled (WechatPayCancelled) or Failure with its message.
package app.payment

abstract class PayResult {
    class Failure(val message: String) : PayResult()

    companion object {
        /**
         * Each read returns the one shared instance, never a new object.
         */
        val Success: PayResult get() = WechatPaySuccess.instance
        val Cancelled: PayResult get() = WechatPayCancelled.instance
    }
}
