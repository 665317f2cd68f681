package app.capture

import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** 启动 [captureLoop]（先登记当日用量，再预热推理，再截图），并等待它结束。 */
suspend fun CoroutineScope.startCapture(service: CaptureForegroundService) {
    val loop = async { captureLoop(service) }
    // The loop runs until it is cancelled.
    loop.join()
}
