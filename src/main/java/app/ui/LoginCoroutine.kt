/*
 * Verifies an entered phone code through PhoneLoginManager, setting a loading flag for the
 * duration and filling either the success text or a mapped error message.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.session.PhoneLoginManager

suspend fun loginCoroutine(authRepo: PhoneLoginManager, phone: String, loadingState: MutableState<Boolean>, errorText: MutableState<String?>, codeInput: MutableState<String>, successText: MutableState<String?>) {
    setLoading(loadingState, true)
    errorText.value = null
    try {
        try {
            authRepo.verifyOtp(phone, codeInput.value, null)
            successText.value = "登录成功"
        } catch (e: Exception) {
            // Known failure messages are turned into user-facing hints
            val low = (e.message ?: e.toString()).lowercase()
            // The expiry check comes first, so a message such as "Token has expired" gets the
            // expiry hint, not the invalid-code one.
            errorText.value = when {
                low.contains("otp_expired") || low.contains("expired") -> "验证码已过期，请重新获取"
                low.contains("invalid") || low.contains("token") -> "验证码无效，请确认输入或重新获取"
                else -> e.message ?: e.toString()
            }
        }
    } finally {
        setLoading(loadingState, false)
    }
}
