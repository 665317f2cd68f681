// 查看模型返回与框图 for a recognition record (CaptureStartTask kind 1): the record's source image letterboxed as the capture
// does it, the model run on it again (CardDetector.debugAnalyzeLetterbox832), the boxes drawn on the letterbox and the
// report's JSON; runs off the main thread.
package app.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.cardcounter.detector.CardDetector
import app.recognizer.RecognizerInit
import kotlinx.coroutines.CoroutineScope

class ModelRunTask(
    private val context: Context,
    private val bitmap: Bitmap,
    private val sourceWidth: Int,
    private val sourceHeight: Int,
    private val meta: ReplayMeta,
    private val cardsLeft: Int?,
    private val errorState: MutableState<Any?>,
    private val modelState: MutableState<Any?>,
    private val bitmapHolder: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val doneState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The source bitmap is recycled in finally on every path, so nothing may use it after this
        // task runs.
        try {
            val detector = RecognizerInit.initialize(context)
            val letterbox = detector.letterbox(bitmap)
            val report = detector.debugAnalyzeLetterbox832(
                letterbox.bitmap832, sourceWidth, sourceHeight, meta.gameType, meta.playerCount, meta.recognitionClientProfile, cardsLeft,
            )
            // A null report means the model is not loaded; no overlay and no JSON are stored then.
            if (report == null) {
                errorState.value = "模型未加载，无法重跑"
            } else {
                bitmapHolder.value = CardDetector.drawDebugOverlay(
                    letterbox.bitmap832, sourceWidth, sourceHeight, report, meta.playerCount, meta.recognitionClientProfile, meta.gameType,
                )
                modelState.value = report.toJson()
            }
            // The letterbox is recycled only when shouldRecycleLetterbox marks it as a separate
            // bitmap from the source.
            if (letterbox.shouldRecycleLetterbox) letterbox.bitmap832.recycle()
        } catch (e: Exception) {
            // A null message falls back to toString, so the stored error is never null.
            errorState.value = e.message ?: e.toString()
        } finally {
            bitmap.recycle()
            // The loading ends and done is set even after an error.
            loadingState.value = false
            doneState.value = true
        }
    }
}
