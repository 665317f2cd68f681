/*
 * Shows a long toast telling the user this device was signed out because the account logged in
 * elsewhere.
 */
package app.session

import android.widget.Toast

/**
 * 提示用户账号已在其他设备登录、当前设备已退出。
 */
class SessionKickRunnable : java.lang.Runnable {
    override fun run() {
        Toast.makeText(
            SessionWatchdog.appContext,
            "您的账号已在其他设备登录，当前设备已退出",
            Toast.LENGTH_LONG
        ).show()
    }
}
