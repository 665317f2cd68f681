/*
 * Handles phone OTP sign-in and sign-out through Supabase and keeps a local login timestamp in the
 * card_counter_prefs preferences in step with the session. verifyOtp checks the code, records
 * login_granted_at_ms and then registers a device session through SessionManager. clearSession
 * undoes all three.
 */
package app.session

import android.content.Context
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.auth

/**
 * 手机验证码登录管理器，封装 Supabase OTP 相关调用。
 */
class PhoneLoginManager(val appContext: Context) {
  /**
   * 主动清除会话
   */
  suspend fun clearSession() {
    SessionManager.instance.clearSession(appContext)
    val client = SupabaseClientHolder.createClient(appContext)
    // When no client can be built, the remote sign-out is skipped and only local state is cleared.
    client?.auth?.signOut()
    appContext.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
      .edit().remove("login_granted_at_ms").apply()
  }

  /**
   * 校验用户输入的验证码，验证成功后记录登录时间并注册会话。
   * @return 本设备的新会话 ID；会话注册失败时为 null
   */
  suspend fun verifyOtp(phone: String, code: String, captcha: String?): String? {
    val client = SupabaseClientHolder.createClient(appContext)
      ?: throw IllegalStateException("Supabase 未配置：请在 local.properties 或设置中填写项目 URL 与 anon key")
    // If verification throws, the timestamp write and session registration below never run.
    client.auth.verifyPhoneOtp(
      type = OtpType.Phone.SMS,
      phone = phone,
      token = code.trim(),
      captchaToken = captcha?.takeIf { it.isNotBlank() }
    )
    // 记录登录/校验时间戳（免验窗口起算）
    appContext.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
      .edit().putLong("login_granted_at_ms", System.currentTimeMillis()).apply()
    // 注册当前设备会话
    return SessionManager.instance.createSession(appContext)
  }
}
