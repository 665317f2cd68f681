// Outcome of an Alipay payment: the SuccessResult and CancelledResult singletons, or FailedResult with its message.
package app.payment

abstract class HintResult {
    class FailedResult(val message: String) : HintResult()

    companion object {
        val SuccessResult: HintResult get() = app.payment.SuccessResult.instance
        val CancelledResult: HintResult get() = app.payment.CancelledResult.instance
    }
}
