// The 记牌 screen's status-bar and dispose effects.
package app.capture

import android.app.Activity
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.ActionHolder
import app.ui.StatusBarRestorer
import app.ui.theme.StatusBarColor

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
        // The bar takes the theme color and the dark appearance, so its icons draw light.
        window.statusBarColor = StatusBarColor.toArgb()
        // A fresh controller on the same window and view; the old appearance was read above.
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = false
    }
    // When window is null, the restorer receives null values.
    return StatusBarRestorer(window, previousColor, previousLightIcons, view)
}

/** 离开组合时释放 [holder]。 */
internal fun DisposableEffectScope.releaseOnDispose(holder: ActionHolder): DisposableEffectResult =
    onDispose { holder.release() }
