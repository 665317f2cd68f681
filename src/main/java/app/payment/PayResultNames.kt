// The names the membership page gives the payment results: WeChat's PayResult kinds and Alipay's failure.
package app.payment

/**
 * These are aliases only: a WechatPayFailed is a PayResult.Failure, not a separate type.
 */
typealias WechatPayFailed = PayResult.Failure
typealias FailedResult = AlipayResult.FailedResult
