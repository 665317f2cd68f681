/*
 * Handles the result of an accessibility screenshot and routes it by kind. For kind 0, the
 * hardware buffer is copied into a software ARGB_8888 bitmap and saved as a PNG through
 * MediaStore, then a TaskRunnable is posted to the main thread; on failure a FailureRunnable is
 * posted there instead. For any other kind, the copied bitmap goes to a Callback, or null when
 * wrapping or capture fails. target must match the cast used for kind, or a ClassCastException is
 * thrown.
 */
package app.accessibility

import core.FailureRunnable
import callbacks.Callback
import android.accessibilityservice.AccessibilityService
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import com.talvovo.cardcounter.accessibility.CardCounterAccessibilityService
import java.io.IOException

class ScreenshotCallback(
    val kind: Int,
    val target: Any,
) :
    AccessibilityService.TakeScreenshotCallback {
    override fun onSuccess(result: AccessibilityService.ScreenshotResult) {
        when (kind) {
            0 -> {
                val hwBuffer = result.hardwareBuffer
                val wrapped = Bitmap.wrapHardwareBuffer(hwBuffer, null)
                // The buffer is closed as soon as it is wrapped, so only the wrapped bitmap and
                // its copy are used after this.
                hwBuffer.close()
                if (wrapped == null) {
                    Log.e("CardCounter.A11y", "wrapHardwareBuffer 返回 null")
                    return
                }
                // 复制为 ARGB_8888 软件位图，再回收包装位图
                val copy = wrapped.copy(Bitmap.Config.ARGB_8888, false)!!
                wrapped.recycle()
                val svc = target as CardCounterAccessibilityService

                // The epoch-millisecond suffix gives each capture a new name unless two land in
                // the same millisecond.
                val displayName =
                    "a11y_screenshot_${System.currentTimeMillis()}.png"
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        "Pictures/CardCounter_A11y",
                    )
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
                val resolver = svc.contentResolver
                val uri: Uri? = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values,
                )
                if (uri == null) {
                    Log.e("CardCounter.A11y", "无法创建 MediaStore 条目")
                } else {
                    try {
                        resolver.openOutputStream(uri)?.use { out ->
                            copy.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }
                        values.clear()
                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                        resolver.update(uri, values, null, null)

                        // This is posted to the main looper because TaskRunnable kind 0 shows a
                        // Toast from there.
                        Handler(Looper.getMainLooper()).post(TaskRunnable(0, svc))
                    } catch (e: IOException) {
                        Log.e("CardCounter.A11y", "保存截图失败", e)
                        // If writing fails, the pending row is deleted so that no empty image
                        // entry is left behind.
                        resolver.delete(uri, null, null)
                    }
                }
                // The copy is recycled whether or not the save succeeded.
                copy.recycle()
            }
            else -> {
                val hw = result.hardwareBuffer
                val wrapped = Bitmap.wrapHardwareBuffer(hw, null)
                hw.close()
                if (wrapped == null) {
                    (target as Callback).invoke(null)
                    return
                }
                // The copy is not recycled here, because the Callback receives it.
                val copy = wrapped.copy(Bitmap.Config.ARGB_8888, false)
                wrapped.recycle()
                (target as Callback).invoke(copy)
            }
        }
    }

    override fun onFailure(errorCode: Int) {
        when (kind) {
            0 -> {
                Log.e("CardCounter.A11y", "takeScreenshot 失败，errorCode=$errorCode")
                // The failure is handed to FailureRunnable with the error code, 1 and the service,
                // and runs on the main thread.
                Handler(Looper.getMainLooper()).post(
                    FailureRunnable(
                        errorCode,
                        1,
                        target as CardCounterAccessibilityService,
                    ),
                )
            }
            else -> {
                // The recognition path reports failure the same way as a null wrap, by invoking
                // the Callback with null.
                Log.e("CardCounter.A11y", "takeScreenshot（识别路径）失败 errorCode=$errorCode")
                (target as Callback).invoke(null)
            }
        }
    }
}
