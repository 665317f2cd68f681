/*
 * Runs one throwaway detection on a blank mid-grey 640×640 bitmap to warm up the detector, then
 * frees the bitmap.
 */
package app.capture

import android.graphics.Bitmap
import android.os.SystemClock
import app.cardcounter.detector.CardDetector
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.CoroutineScope

/**
 * 预热推理：用 640×640 的中性灰图跑一次检测，结果直接丢弃。
 */
internal suspend fun CoroutineScope.warmUpDetector(service: CaptureForegroundService) {
    val engine: CardDetector = service.detector.value
    SystemClock.elapsedRealtime()
    val blank = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888)
    blank.eraseColor(0xFF777777.toInt())  // 中性灰，占位用
    try {
        // The recognition result is discarded, so only the side effects of running inference
        // matter here.
        engine.recognize(blank, null, GameType.DouDiZhu, 3, RecognitionProfile.GENERAL, null)
    } finally {
        // The finally block recycles the bitmap even if recognition throws, releasing its pixel
        // memory.
        blank.recycle()
    }
    SystemClock.elapsedRealtime()
}
