package app.accessibility

import base.Detection
import com.talvovo.cardcounter.accessibility.CardCounterAccessibilityService
import app.overlay2.OverlayRootView
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.Toast

/**
 * Single Runnable whose kind picks the action, and target must be the type that branch casts to or
 * run throws ClassCastException. Any other kind does nothing.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val svc = target as CardCounterAccessibilityService
                Toast.makeText(
                    svc.applicationContext,
                    "截图已保存到相册 Pictures/CardCounter_A11y",
                    Toast.LENGTH_SHORT,
                ).show()
            }
            3 -> {
                (target as OverlayRootView)
                    .animate()
                    .alpha(1f)
                    .setDuration(150L)
                    .start()
            }
            4 -> {
                // 保持 HorizontalScrollView 停在最右端
                (target as HorizontalScrollView).fullScroll(View.FOCUS_RIGHT)
            }
            7 -> {
                val detection = target as Detection
                val task = detection.pendingTask
                if (task != null) {
                    // The task is cleared only after it runs. If it throws, pendingTask stays set.
                    task.run()
                    detection.pendingTask = null
                }
            }
        }
    }
}
