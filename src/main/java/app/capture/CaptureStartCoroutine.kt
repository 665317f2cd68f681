package app.capture

import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** 同时启动 [CaptureForegroundService.runCaptureLoop] 与空白图推理预热，并等待两者结束。 */
suspend fun CoroutineScope.startCapture(service: CaptureForegroundService) {
    val loop = async { service.runCaptureLoop() }
    val warmup = async { blankBitmapOrNull(service) }
    // The loop runs until it is cancelled, so the warmup is awaited only after the loop ends.
    loop.join()
    warmup.await()
}
