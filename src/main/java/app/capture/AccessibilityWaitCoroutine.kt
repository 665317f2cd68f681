/*
 * Wraps an accessibility screenshot request as a suspending call. The coroutine waits until the
 * callback delivers a bitmap, which may itself be null, or resumes with null at once.
 */
package app.capture

import android.graphics.Bitmap
import android.os.Build
import app.accessibility.AccessibilityHelper
import app.accessibility.ScreenshotCallback
import com.talvovo.cardcounter.accessibility.CardCounterAccessibilityService
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** 可取消的 suspend 包装：截图回调回来自动 resume；服务不可用或系统低于 Android 11 时返回 null */
suspend fun captureAccessibilityScreenshot(): Bitmap? =
    suspendCancellableCoroutine { cont ->
        val svc = CardCounterAccessibilityService.serviceInstanceFlow.value
        // The service instance is read once per call. API 30 is Android 11, the first release
        // where an accessibility service can take screenshots.
        if (svc != null && Build.VERSION.SDK_INT >= 30) {
            // 调用无障碍服务截图
            AccessibilityHelper.takeScreenshot(
                svc,
                svc.mainExecutor,
                ScreenshotCallback(1, { bitmap: Bitmap? -> cont.resume(bitmap) })
            )
        } else {
            // Resuming immediately keeps callers from waiting when no screenshot can be requested.
            cont.resume(null)
        }
    }
