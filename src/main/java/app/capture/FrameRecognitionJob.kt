package app.capture

import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.sync.withLock

/**
 * 对单帧位图跑识别。
 * 执行前拿 coachScope 的 Mutex，识别结束后释放。
 */
class FrameRecognitionJob(
    private val service: CaptureForegroundService,
    private val session: CaptureSession
) {
    /**
     * Holding the coachScope lock lets only one frame be recognised at a time.
     */
    suspend fun run() {
        service.coachScope.withLock {
            service.processFrame(session.frame)
        }
    }
}
