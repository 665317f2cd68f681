/*
 * Advances a caller-owned countdown by one tick per poll call, each after a one-second delay. When
 * the countdown reaches zero, it records the overlay permission and, if that permission is
 * granted, launches the screen-capture consent intent. Starting from 3, the check runs on the
 * third call, about three seconds later.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 倒计时每次减一秒；归零时检查悬浮窗权限，已授权则请求录屏权限。
 */
internal class OverlayPermissionPoller(
    private val activity: Activity?,
    private val context: Context,
    private val permissionLauncher: ActivityResultLauncher<Intent>,
    private val countdown: MutableIntState,
    private val overlayGranted: MutableState<Boolean>
) {
    suspend fun poll() {
        // A countdown at zero or below makes poll do nothing, so the check runs once per
        // countdown.
        if (countdown.intValue <= 0) return
        delay(1000L)
        countdown.intValue--
        if (countdown.intValue == 0) {
            // Without an Activity the countdown still ends, but overlayGranted stays unchanged and
            // nothing is launched.
            if (activity == null) return
            val granted = Settings.canDrawOverlays(context)
            overlayGranted.value = granted
            if (overlayGranted.value) {
                val projMgr =
                    activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                permissionLauncher.launch(projMgr.createScreenCaptureIntent())
            }
        }
    }
}
