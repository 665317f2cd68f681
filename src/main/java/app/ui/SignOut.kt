/*
 * Clears the stored phone-login session through the application context, then shows a short
 * sign-out toast.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import app.session.PhoneLoginManager

internal class SignOut(private val context: Context) {
    suspend fun run() {
        val appCtx = context.applicationContext
        PhoneLoginManager(appCtx).clearSession()
        Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show()
    }
}
