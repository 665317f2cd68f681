/*
 * Handles each Supabase session status by updating the shared AuthState, enforcing a local 30-day
 * re-verification window and stopping the capture service on logout. For Authenticated, it first
 * checks login_granted_at_ms and signs out when the stamp is older than thirty days. A refresh
 * failure counts as logout only when its text matches a known token-invalidation phrase; any other
 * failure returns and leaves the state untouched. All remaining statuses map to an AuthState. An
 * authenticated user's uid is then synced on an IO coroutine, and a LoggedIn-to-Success transition
 * stops the capture service when hints are enabled.
 */
package app.session

import android.content.Context
import android.widget.Toast
import app.game.ui.CardCounter
import com.talvovo.cardcounter.service.CaptureForegroundService
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 监听 Supabase 会话状态，同步登录状态，并在从已登录变为未登录时停止截屏服务。
 */
internal class SessionStatusCollector(
  private val appContext: Context,
  private val scope: CoroutineScope,
  private val client: SupabaseClient
) : FlowCollector<SessionStatus> {
  override suspend fun emit(value: SessionStatus) {
    when (value) {
      is SessionStatus.Authenticated -> {
        // 登录后维持 30 天免验手机号窗口
        val prefs = appContext.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
        val grantedAt = prefs.getLong("login_granted_at_ms", 0L)
        val now = System.currentTimeMillis()
        // A missing stamp (default 0) starts the window now instead of signing out.
        if (grantedAt <= 0L) {
          prefs.edit().putLong("login_granted_at_ms", now).apply()
        } else {
          // 30 days is 2,592,000,000 ms, which is beyond Int range, so the leading 1000L keeps the
          // product a Long.
          val thirtyDaysMs = 1000L * 60 * 60 * 24 * 30
          // Example: a stamp 31 days old gives a difference above 2,592,000,000 and forces
          // sign-out; exactly 30 days does not.
          if (now - grantedAt > thirtyDaysMs) {
            // 超过 30 天未重新验证：按本地策略登出
            runCatching { client.auth.signOut() }
            // With the stamp removed, the next Authenticated status starts a fresh window.
            prefs.edit().remove("login_granted_at_ms").apply()
            // Returning here skips the LoggedIn update and the uid sync below; the capture service
            // stops as it does below.
            if (AuthState.value is LoggedIn && CardCounter.hintEnabled.value) runCatching { appContext.startService(CaptureForegroundService.createStopIntent(appContext)) }
            AuthState.value = app.session.AuthState.Success
            return
          }
        }
      }

      is SessionStatus.RefreshFailure -> {
        // Matching works on the cause's toString text and ignores case.
        val causeText = value.cause.toString()
        // 🛡️ 只有明确的“抢号”或“Token 损坏”才强制下线
        val isSessionInvalid = causeText.contains("Revoked by Newer Login", ignoreCase = true) ||
                               causeText.contains("Invalid Refresh Token", ignoreCase = true) ||
                               causeText.contains("Token has expired", ignoreCase = true) ||
                               causeText.contains("invalid_grant", ignoreCase = true)

        if (isSessionInvalid) {
          val toastMessage = if (causeText.contains("Revoked by Newer Login", ignoreCase = true)) {
            "您的账号已在其他设备登录，当前设备已退出"
          } else {
            "登录已过期，请重新登录"
          }
          // Toasts must be shown on the main looper, so the message is posted there from whatever
          // thread emit runs on.
          android.os.Handler(android.os.Looper.getMainLooper()).post {
            Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show()
          }
          // 清理本地登录时间
          appContext.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
            .edit().remove("login_granted_at_ms").apply()
        } else {
          // ⚠️ 其他情况（如网络问题），保持登录态。
          // 不更新 AuthState，这样 capture service 就不会被停止。
          android.util.Log.w("CardCounter", "token 刷新暂时失败（可能是网络问题），保持登录状态: $causeText")
          return // 🚀 直接 return，不更新登录状态
        }
      }

      else -> {
        // 其他状态（初始化、登出）不进行额外处理。
      }
    }
    // Captured before the update so the logout-transition check below can compare old and new
    // states.
    val previousAuth = AuthState.value
    AuthState.value = when (value) {
      is SessionStatus.Authenticated -> LoggedIn(
        phone = value.session.user?.phone,
        userId = value.session.user?.id
      )

      SessionStatus.Initializing -> app.session.AuthState.Idle
      is SessionStatus.NotAuthenticated -> app.session.AuthState.Success
      is SessionStatus.RefreshFailure -> {
        // Auth 会话刷新失败，视为未登录
        android.util.Log.w("CardCounter", "Auth 会话刷新失败，视为未登录: ${value.cause}")
        // Only invalid-token failures reach this point, because all other failures returned
        // earlier.
        app.session.AuthState.Success
      }
    }
    // 当检测到已认证时，在后台同步用户 uid
    if (value is SessionStatus.Authenticated) {
      val userId = value.session.user?.id
      if (userId != null) {
        // Launched in the given scope so that emit returns without waiting for the uid sync.
        scope.launch(Dispatchers.IO) {
          UidHelper.syncUidNumber(client, userId)
        }
      }
    }
    // 登录态从已登录变为未登录且提示开启时：停止截屏服务
    if (previousAuth is LoggedIn && AuthState.value is app.session.AuthState.Success) {
      // Stopping happens only while hints are enabled; a failed stop is logged, not thrown.
      if (CardCounter.hintEnabled.value) {
        runCatching { appContext.startService(CaptureForegroundService.createStopIntent(appContext)) }
          .exceptionOrNull()?.let { t -> android.util.Log.w("CardCounter", "停止截屏服务失败: ${t.message}") }
      }
    }
  }
}
