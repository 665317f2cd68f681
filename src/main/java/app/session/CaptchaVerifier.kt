package app.session

import android.app.Activity

import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Each verify builds a fresh config with a 10 s timeout and a Chinese UI; a tap outside cancels
 * the dialog.
 */
object CaptchaVerifier {
    /** 弹出验证码并等待结果，返回 captcha token（验证码失败时为空串，放行）。 */
    @JvmStatic
    suspend fun verify(activity: Activity): String = suspendCancellableCoroutine { continuation ->
        val config = AlicomCaptcha4Config.Builder().setDebug(false).setLanguage("zh").setTimeOut(10000).setCanceledOnTouchOutside(true).build()
        // The listeners hold the continuation, and verify stays suspended until one of them
        // resumes it.
        AlicomCaptcha4Client.getClient(activity).init("YOUR_CAPTCHA_ID", config)
                .addOnSuccessListener(CaptchaSuccessListener(continuation))
                .addOnFailureListener(CaptchaFailureListener(continuation))
                .verifyWithCaptcha()
    }
}
