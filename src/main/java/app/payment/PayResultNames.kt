// The names the membership page gives the payment results: WeChat's PayResult kinds and Alipay's failure.
package app.payment

typealias WechatPaySuccess = ValidatorFirst
typealias WechatPayCancelled = ValidatorSecond
typealias WechatPayFailed = PayResult.Failure
typealias FailedResult = HintResult.FailedResult
