package app.capture

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsControllerCompat
import app.frame.CapturedFrame
import app.ui.ActionHolder
import app.ui.StatusBarRestorer
import app.ui.theme.StatusBarColor
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.launch

/**
 * 截帧回调：仍在截图间隔内（且未要求立即截取）或上一帧还在处理时直接回收位图，
 * 否则交给服务异步处理。
 */
internal fun frameCallback(service: CaptureForegroundService): (CapturedFrame) -> Unit = { frame ->
    if (SystemClock.elapsedRealtime() < service.nextCaptureAt && !service.captureNow) {
        // Nothing else holds a dropped frame, so its bitmap is recycled here.
        frame.bitmap.recycle()
    } else if (service.mutex.isLocked) {
        frame.bitmap.recycle()
    } else {
        // Processing runs in service.scope, so the callback returns without waiting for it.
        service.scope.launch { service.handleFrame(frame) }
    }
}

/** 把新值写回整型状态。 */
internal fun intStateSetter(state: MutableIntState): (Int) -> Unit = { value -> state.intValue = value }

/**
 * 进入时把状态栏改为主题色并关闭浅色状态栏外观；
 * 原来的颜色与外观交给 [StatusBarRestorer]。
 */
internal fun DisposableEffectScope.darkStatusBarEffect(view: View): DisposableEffectResult {
    val window = (view.context as? Activity)?.window
    // The old color and appearance are read before they are overwritten below; both stay null when
    // the view's context is not an Activity, and then nothing is changed.
    val previousColor = window?.statusBarColor
    var previousLightIcons: Boolean? = null
    if (window != null) {
        previousLightIcons = WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars
    }
    if (window != null) {
        window.statusBarColor = StatusBarColor.toArgb()
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = false
    }
    // When window is null, the restorer receives null values.
    return StatusBarRestorer(window, previousColor, previousLightIcons, view)
}

/** 离开组合时释放 [holder]。 */
internal fun DisposableEffectScope.releaseOnDispose(holder: ActionHolder): DisposableEffectResult =
    onDispose { holder.release() }
