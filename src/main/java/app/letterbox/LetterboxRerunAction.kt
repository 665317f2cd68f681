// LetterboxPreview's 重跑 TFLite: the model run again on the record's letterbox as 查看模型返回与框图 runs it (CaptureStartTask
// kind 1 → ModelRunTask on the app's one recognizer, [detector]), its framed image and JSON into the model-debug panel's states.
package app.letterbox

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.capture2.CaptureStartTask
import app.card.ui.ComposeUiUtils
import app.cardcounter.detector.CardDetector
import app.recognition.replayMetaOf
import kotlinx.coroutines.CoroutineScope

class LetterboxRerunAction(
    private val letterbox: Bitmap,
    detector: CardDetector,
    private val scope: CoroutineScope,
    private val metaState: MutableState<Any?>,
    private val sourceState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val modelState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>,
    private val framedState: MutableState<Any?>,
    private val doneState: MutableState<Boolean>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The meta is read from metaState at tap time, so the latest loaded meta.json is used.
        val meta = replayMetaOf(metaState.value as String?)
        // A missing or unparsable meta stops the rerun before CaptureStartTask. Only the error and
        // done states change, and loading is left as it is.
        if (meta == null) {
            errorState.value = "meta.json 缺失或无法解析，无法重跑"
            ComposeUiUtils.setBooleanState(doneState, true)
            return
        }
        // The arguments follow CaptureStartTask's own order, which differs from this class's.
        // Swapping the Boolean states would compile and mix up done and loading.
        CaptureStartTask(
            letterbox, meta, scope, metaState, sourceState, errorState, doneState, loadingState, framedState, modelState, context,
        ).invoke()
    }
}
