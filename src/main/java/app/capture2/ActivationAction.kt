// The update dialog's 立即更新 (kind 9, the only kind the app builds): opens the update's download page in the browser.
package app.capture2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.update.UpdateInfo

class ActivationAction(private val target: Any?, @Suppress("UNUSED_PARAMETER") kind: Int, private val context: Context) : () -> Unit {
    override fun invoke() {
        // target must be an UpdateInfo; anything else throws ClassCastException when the button is
        // pressed.
        val info = target as UpdateInfo
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.updateUrl))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
