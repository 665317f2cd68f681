/*
 * Renders a two-stage phone login card. While isOtpSent is false, it collects an 11-digit number
 * and requests an SMS code. After that, it collects a 6-digit code and hands it to loginCoroutine.
 * All state lives in MutableState holders owned by the caller, so each click only writes those
 * holders, and the next recomposition reads them back to pick the stage and the enabled buttons.
 * LoginCardContent casts the page's untyped holders to the types expected here. Both the first
 * send and the resend through sendOtpJob run captcha verification before the Supabase OTP request.
 */
package app.ui

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.session.CaptchaVerifier
import app.session.PhoneLoginManager
import app.session.PhoneOtpConfigurer
import app.session.SupabaseClientHolder
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.OTP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Network steps run in the passed scope, not in the composition, so a request keeps running while
 * the card recomposes, and its result lands in the shared holders.
 */
@Composable
private fun PhoneLoginContent(isConfigured: Boolean, fieldColors: TextFieldColors, activity: Activity, scope: CoroutineScope, loginManager: PhoneLoginManager, buttonColors: ButtonColors, isOtpSent: MutableState<Boolean>, phone: MutableState<String>, loading: MutableState<Boolean>, errorMessage: MutableState<String?>, countdown: MutableState<Int>, infoMessage: MutableState<String?>, otpCode: MutableState<String>, verifying: MutableState<Boolean>) { Column(modifier = Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
    // Without a configured client, only this warning replaces the form, but the info and error
    // lines after the branch still render.
    if (!isConfigured) { Text(text = "未配置 Supabase：请先在设置中保存 URL 与 anon key。", color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall) } else {
        if (!isOtpSent.value) {
            // Non-digits are dropped, and an edit that would exceed 11 digits is ignored rather
            // than cut. For example, pasting "138-1234-56789" yields 13 digits and leaves the
            // field unchanged. The error is cleared either way.
            OutlinedTextField(value = phone.value, onValueChange = { val n = it.filter(Char::isDigit); if (n.length <= 11) phone.value = n; errorMessage.value = null }, modifier = Modifier.fillMaxWidth(), enabled = !loading.value, label = { Text("手机号") }, placeholder = { Text("11 位手机号") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), singleLine = true, shape = RoundedCornerShape(12.dp), colors = fieldColors)
            // Enabled only with exactly 11 digits and no request running, so a partial number can
            // never be sent.
            Button(onClick = {
                scope.launch {
                    loading.value = true
                    errorMessage.value = null
                    infoMessage.value = null
                    try {
                        // The captcha token is obtained first because PhoneOtpConfigurer carries
                        // it with the number. A failed check throws and skips the OTP request.
                        val captcha = CaptchaVerifier.verify(activity)
                        // A missing configuration yields null, and error() turns it into an
                        // exception whose message reaches errorMessage through the catch below.
                        val client = SupabaseClientHolder.createClient(loginManager.appContext)
                            ?: error("Supabase 未配置：请在 local.properties 或设置中填写项目 URL 与 anon key")
                        client.auth.signInWith(OTP, config = PhoneOtpConfigurer(phone.value, captcha))
                        // The stage switches, and the 60-second resend lock starts, only after the
                        // request returns. On failure, the phone stage stays visible.
                        isOtpSent.value = true
                        countdown.value = 60
                    } catch (error: Exception) {
                        // An exception without a message falls back to toString, so the error line
                        // still shows something.
                        errorMessage.value = error.message ?: error.toString()
                    } finally {
                        // Runs on success and failure alike, re-enabling the field and button.
                        loading.value = false
                    }
                }
            }, modifier = Modifier.fillMaxWidth().height(48.dp), enabled = !loading.value && phone.value.length == 11, shape = RoundedCornerShape(12.dp), colors = buttonColors) {
                if (loading.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp) else Text(text = "发送验证码")
            }
        } else {
            // Masks the middle of the number: 13812345678 shows as 138****5678.
            Text(text = "验证码已发送至 ${phone.value.take(3)}****${phone.value.takeLast(4)}", modifier = Modifier.fillMaxWidth(), color = Color(0x99FFFFFF), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
            // Unlike the phone field, extra digits are truncated to the first six rather than
            // rejecting the whole edit.
            OutlinedTextField(value = otpCode.value, onValueChange = { val n = it.filter(Char::isDigit).take(6); otpCode.value = n; errorMessage.value = null }, modifier = Modifier.fillMaxWidth(), enabled = !loading.value, label = { Text("验证码") }, placeholder = { Text("6 位验证码") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, shape = RoundedCornerShape(12.dp), colors = fieldColors)
            // Verifying maps a refused code to its hint (loginCoroutine); the page closes once the login state is LoggedIn.
            Button(onClick = { scope.launch { infoMessage.value = null; loginCoroutine(loginManager, phone.value, loading, errorMessage, otpCode, infoMessage) } }, modifier = Modifier.fillMaxWidth().height(48.dp), enabled = !loading.value && otpCode.value.length == 6, shape = RoundedCornerShape(12.dp), colors = buttonColors) {
                if (loading.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp) else Text("验证并登录")
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Returns to the phone stage, keeping the number but clearing the code, messages
                // and verifying flag. Zeroing countdown leaves the next resend unlocked.
                TextButton(onClick = { isOtpSent.value = false; otpCode.value = ""; infoMessage.value = null; errorMessage.value = null; verifying.value = false; countdown.value = 0 }) { Text("更换手机号") }
                // Locked while countdown is positive or a request is running. The label then shows
                // the seconds left, e.g. a countdown of 42 appears as 42s in parentheses.
                TextButton(onClick = { scope.launch { sendOtpJob(activity, loginManager, phone.value, loading, errorMessage, otpCode, countdown, infoMessage) } }, enabled = !loading.value && countdown.value <= 0) { Text(text = if (countdown.value > 0) "重新发送 (${countdown.value}s)" else "重新发送") }
            }
        }
    }; infoMessage.value?.let { Text(text = it, modifier = Modifier.fillMaxWidth(), color = Color(0xFF7CFFB2), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall) }; errorMessage.value?.let { Text(text = it, modifier = Modifier.fillMaxWidth(), color = Color(0xFFFF6B6B), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall) }
} }

/** The login card (WelcomeBannerContent's LoginCardContent): [PhoneLoginContent] with the page's states, as the page holds them. */
@Suppress("UNCHECKED_CAST")
class LoginCardContent(
    val isConfigured: Boolean,
    val fieldColors: TextFieldColors,
    val activity: Activity,
    val scope: CoroutineScope,
    val loginManager: PhoneLoginManager,
    val buttonColors: ButtonColors,
    val isOtpSent: MutableState<Any?>,
    val phone: MutableState<Any?>,
    val loading: MutableState<Any?>,
    val errorMessage: MutableState<Any?>,
    val countdown: MutableState<Any?>,
    val infoMessage: MutableState<Any?>,
    val otpCode: MutableState<Any?>,
    val verifying: MutableState<Any?>,
) {
    /**
     * The casts are unchecked because of type erasure, so a holder carrying another value type
     * passes here and fails only where its value is used as the expected type.
     */
    @Composable
    operator fun invoke() = PhoneLoginContent(
        isConfigured, fieldColors, activity, scope, loginManager, buttonColors,
        isOtpSent as MutableState<Boolean>, phone as MutableState<String>, loading as MutableState<Boolean>,
        errorMessage as MutableState<String?>, countdown as MutableState<Int>, infoMessage as MutableState<String?>,
        otpCode as MutableState<String>, verifying as MutableState<Boolean>,
    )
}
