package app.overlay2

import android.content.ComponentCallbacks
import android.content.res.Configuration

// (ru) Перестраивает overlay при изменении ориентации.
class OrientationListener(
    private val overlay: HistoryOverlay
) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        val next = newConfig.orientation // (ru) Фиксируем новую ориентацию.
        // A repeated orientation is ignored, so other configuration changes do nothing here.
        if (next == overlay.orientation) return
        overlay.orientation = next
        overlay.overlayView?.apply { // (ru) Плавно скрываем overlay и запускаем отложенную задачу overlay.
            animate()?.alpha(0f)?.setDuration(100)?.start()
            // The 200 ms delay lets the 100 ms fade finish before the mode 1 task runs.
            this@OrientationListener.overlay.handler.postDelayed(OverlayPostTask(this@OrientationListener.overlay, 1), 200)
        }
    }
    override fun onLowMemory() {}
}
