// Takes a screenshot of the default display through the accessibility service (Android 11+).
package app.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.Display
import androidx.annotation.RequiresApi
import java.util.concurrent.Executor

object AccessibilityHelper {
    /**
     * takeScreenshot exists from API 30 on, so callers must check the SDK level first. The
     * callback runs on [executor].
     */
    @RequiresApi(30)
    fun takeScreenshot(service: AccessibilityService, executor: Executor, callback: AccessibilityService.TakeScreenshotCallback) {
        service.takeScreenshot(Display.DEFAULT_DISPLAY, executor, callback)
    }
}
