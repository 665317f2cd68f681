/*
 * Builds the per-frame callback. It drops frames that arrive before nextCaptureAt (unless
 * captureNow is set) or while the service mutex is held. Any other frame is launched into
 * handleFrame on the service scope.
 */
package app.capture

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import app.frame.CapturedFrame
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.launch

/**
 * 截帧回调：仍在截图间隔内（且未要求立即截取）或上一帧还在处理时直接回收位图，
 * 否则交给服务异步处理。
 */
internal fun frameCallback(service: CaptureForegroundService): (CapturedFrame) -> Unit = { frame ->
    if (SystemClock.elapsedRealtime() < service.nextCaptureAt && !service.captureNow) {
        // The callback owns the bitmap of every frame it does not hand on, so dropped frames are
        // recycled here.
        frame.bitmap.recycle()
    } else if (service.mutex.isLocked) {
        frame.bitmap.recycle()
    } else {
        service.scope.launch { service.handleFrame(frame) }
    }
}

/** 把新值写回整型状态。 */
internal fun intStateSetter(state: MutableIntState): (Int) -> Unit = { value -> state.intValue = value }
