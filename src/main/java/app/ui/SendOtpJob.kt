/*
 * Re-requests an SMS code for the entered number with the same captcha-then-OTP sequence as the
 * first send. On success, it clears the old code, restarts the 60-second resend lock and posts a
 * notice.
 */
package app.ui

import android.app.Activity
import app.session.CaptchaVerifier
import app.session.PhoneLoginManager
import app.session.PhoneOtpConfigurer
import app.session.SupabaseClientHolder
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.OTP

internal suspend fun sendOtpJob(activity: Activity, config: PhoneLoginManager, phone: String, isLoading: MutableState<Boolean>, errorMessage: MutableState<String?>, otpCode: MutableState<String>, countdown: MutableState<Int>, infoMessage: MutableState<String?>) {
    isLoading.value = true
    errorMessage.value = null
    try {
        val captcha = CaptchaVerifier.verify(activity)
        val client = SupabaseClientHolder.createClient(config.appContext)
            ?: error("Supabase 未配置：请在 local.properties 或设置中填写项目 URL 与 anon key")
        client.auth.signInWith(OTP, config = PhoneOtpConfigurer(phone, captcha))
        // The earlier code is cleared because a new one was just sent.
        otpCode.value = ""
        countdown.value = 60
        infoMessage.value = "验证码已重新发送"
    } catch (error: Exception) {
        // On failure, infoMessage is left untouched and only the error is shown.
        errorMessage.value = error.message ?: error.toString()
    } finally {
        isLoading.value = false
    }
}
