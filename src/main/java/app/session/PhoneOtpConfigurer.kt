/*
 * Fills a Supabase OTP config with the phone number. A non-blank captcha is added only when a
 * one-argument setCaptchaToken setter is found by reflection.
 */
package app.session

import io.github.jan.supabase.auth.providers.builtin.OTP

internal class PhoneOtpConfigurer(
  private val phone: String,
  private val captcha: String? = null
) : (OTP.Config) -> Unit {
  // OTP 配置构建
  override fun invoke(config: OTP.Config) {
    config.phone = phone
    // captchaToken 的 setter 通过反射查找，不存在或调用失败时跳过
    captcha?.takeIf { !it.isBlank() }?.let { token ->
      runCatching {
        // Any reflection failure is absorbed by runCatching, so the token is left unset.
        OTP.Config::class.java.methods
          .firstOrNull { it.name == "setCaptchaToken" && it.parameterTypes.size == 1 }
          ?.invoke(config, token)
      }
    }
  }
}
