// Outcome of an Alipay payment: the SuccessResult and CancelledResult singletons, or FailedResult with its message.
package app.payment

abstract class AlipayResult {
    class FailedResult(val message: String) : AlipayResult()

    companion object {
        /**
         * These getters return the shared singleton instances on every read and never create new
         * objects.
         */
        val SuccessResult: AlipayResult get() = app.payment.SuccessResult.instance
        val CancelledResult: AlipayResult get() = app.payment.CancelledResult.instance
    }
}
