package app.capture

import app.frame.CapturedFrame
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.sync.withLock

/**
 * 对单帧位图跑识别。
 * 执行前拿服务的 mutex，识别结束后释放。
 */
class FrameRecognitionJob(
    private val service: CaptureForegroundService,
    private val frame: CapturedFrame
) {
    /**
     * Holding the service's mutex lets only one frame be recognised at a time.
     */
    suspend fun run() {
        service.mutex.withLock {
            service.processFrame(frame.bitmap)
        }
    }
}
