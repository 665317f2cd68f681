/*
 * Checks whether the logged-in user's server session is still valid and reacts to the result. A
 * missing session is recreated; any other invalid result, or a failed recreation, forces sign-out;
 * network errors keep the user logged in. checkSession returns at once unless the shared auth
 * state is LoggedInState, and it needs appContext assigned first. forceSignOut splits its work
 * into a main-thread notice and a background cleanup on the object's IO scope.
 */
package app.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 全局会话看门狗
 *
 * 职责：
 * 1. 每 5 分钟调用 SessionManager.checkSessionValid
 * 2. 结果为 Valid  → 不打扰用户
 * 3. 结果为 Invalid → 在主线程弹出阻断弹窗并登出（会话不存在时先尝试重建）
 * 4. 结果为 NetworkError → 忽略（不误杀在线用户）
 */
object SessionWatchdog {

    /**
     * Must be assigned before checkSession or forceSignOut runs, because reading an unassigned
     * lateinit throws.
     */
    lateinit var appContext: Context
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField var watchdogJob: Job? = null

    var isChecking = false

    @JvmStatic
    suspend fun checkSession() {
        // 只有在已登录状态下才需要检查会话
        val state = AuthStateHolder.stateFlow.value
        if (state !is LoggedInState) return

        when (val result = SessionManager.instance.checkSessionValid(appContext)) {
            Valid -> {
                Log.v("SessionWatchdog", "会话有效")
            }
            is InvalidState -> {
                // Exact string match: only this reason tries a rebuild, and any other reason signs
                // out.
                if (result.reason == "会话不存在") {
                    // 会话不存在时不强制登出，而是重建一份
                    val newId = SessionManager.instance.createSession(appContext)
                    if (newId != null) {
                        Log.i("SessionWatchdog", "session 重建成功：${newId.take(8)}…")
                    } else {
                        Log.w("SessionWatchdog", "session 重建失败，执行登出")
                        forceSignOut()
                    }
                } else {
                    Log.w("SessionWatchdog", "会话失效（${result.reason}），执行强制登出")
                    forceSignOut()
                }
            }
            is NetworkErrorState -> {
                // 网络错误：保守处理，暂不踢出
                Log.w("SessionWatchdog", "会话校验网络异常，保留当前登录状态：${result.message}")
            }
        }
    }


    /** 触发强制下线 */
    private fun forceSignOut() {
        // 1. 通知 UI 层显示拦截提示
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            // Posted to the main looper so the notice runs on the main thread, whichever thread
            // calls forceSignOut.
            AccountBlockedNotifier.notifyBlocked(
                reason = "您的账号已在其他设备登录，请重新登录。"
            )
        }
        // 2. 在后台清理本地登录信息
        scope.launch {
            try {
                val loginManager = PhoneLoginManager(appContext)
                loginManager.clearSession()
            } catch (e: Exception) {
                Log.e("SessionWatchdog", "被踢后 signOut 异常: ${e.message}", e)
            }
        }
    }
}
