// Outcome of a WeChat payment: Success (ValidatorFirst), Cancelled (ValidatorSecond) or Failure with its message.
package app.payment

abstract class PayResult {
    class Failure(val message: String) : PayResult()

    companion object {
        val Success: PayResult get() = ValidatorFirst.instance
        val Cancelled: PayResult get() = ValidatorSecond.instance
    }
}
