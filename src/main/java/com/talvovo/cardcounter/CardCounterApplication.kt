/*
 * At process start, registers WxSdk when a WeChat-style app ID is stored. It pre-initializes Umeng
 * and runs full Umeng init only once privacy_policy_accepted is true in card_counter_prefs. It
 * then settles the auth state: when both the Supabase URL and anon key are stored, it launches a
 * SessionWatcher on AuthStateHolder.scope, and otherwise it sets AuthStateHolder.flow straight to
 * AuthStateSuccess. Last, it adds a single SessionWatchdogObserver to the process lifecycle,
 * guarded by SessionWatchdog.isChecking. Any earlier watcher job is cancelled before a new one is
 * started.
 */
package com.talvovo.cardcounter

import android.app.Application
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.launch
import payment.WxSdk
import app.session.AuthStateSuccess
import app.session.AuthStateHolder
import app.session.SessionWatchdogObserver
import app.session.SessionWatchdog
import app.session.SessionWatcher
import app.session.SupabaseClientHolder
import config.AppStorage

class CardCounterApplication : Application() {
    companion object {
        private const val TAG = "CardCounter"

        /** Umeng's app key: the Application's init, and the consent's once the policy is accepted. */
        const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
    }

    override fun onCreate() {
        super.onCreate()

        // 若已保存 App ID，则注册 SDK
        val prefs = applicationContext.getSharedPreferences("card_counter_prefs", MODE_PRIVATE)
        val wxAppId = AppStorage.getWxAppId(this)
        // A null or blank app ID skips registration entirely.
        if (!wxAppId.isNullOrBlank()) {
            WxSdk.register(applicationContext, wxAppId)
        }

        val umengAppKey = UMENG_APP_KEY

        // 友盟预初始化（同意政策前只设置基础参数）
        UMConfigure.preInit(this, umengAppKey, "android")

        // 友盟正式初始化（仅在用户同意隐私政策后执行）
        val privacyAccepted =prefs.getBoolean("privacy_policy_accepted", false)
        // Until the flag is true, only preInit has run, so this launch does no full Umeng init.
        if (privacyAccepted) {
            UMConfigure.init(this, umengAppKey, "android", UMConfigure.DEVICE_TYPE_PHONE, "")
            umengAppKey.take(8)
        }

        // 取消上一次的会话监听任务
        AuthStateHolder.job?.cancel(null)

        // 两项登录信息都已保存时才监听 Supabase 会话；否则直接进入 Success。
        val hasPhoneLogin = AppStorage.getSupabaseUrl(applicationContext).isNotEmpty()
                && AppStorage.getSupabaseAnonKey(applicationContext).isNotEmpty()

        // An empty URL or an empty anon key counts as having no login, so no watcher starts.
        if (!hasPhoneLogin) {
            // 缺少登录信息：直接置为 Success
            AuthStateHolder.flow.value = AuthStateSuccess
        } else {
            // 已有登录信息：创建客户端并启动会话监听
            val supabaseClient = SupabaseClientHolder.createClient(applicationContext)
            // A null client falls back to the same Success state as missing credentials, with a
            // warning logged.
            if (supabaseClient != null) {
                // The job is stored so that the cancel above can stop it if onCreate runs again in
                // this process.
                AuthStateHolder.job = AuthStateHolder.scope.launch(
                    block = SessionWatcher(
                        client = supabaseClient,
                        appContext = applicationContext
                    )
                )
            } else {
                Log.w(TAG, "AuthSessionObserver: 无法创建 Supabase 客户端")
                AuthStateHolder.flow.value = AuthStateSuccess
            }
        }

        // 注册应用生命周期观察者（只注册一次）
        if (!SessionWatchdog.isChecking) {
            // Set before adding the observer so a later pass skips registration and only one
            // SessionWatchdogObserver is added.
            SessionWatchdog.isChecking = true
            SessionWatchdog.appContext=applicationContext
            // 获取单例，避免创建重复实例
            ProcessLifecycleOwner.get().lifecycle.addObserver(SessionWatchdogObserver())
        }
    }
}
