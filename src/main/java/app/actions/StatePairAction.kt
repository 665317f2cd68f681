// Closes the model-debug panel (DebugPanelLambda's 关闭): the dialog goes and its framed image is dropped and recycled.
package app.actions

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

class StatePairAction(
    private val dialogState: MutableState<Boolean>,
    private val bitmapState: MutableState<Bitmap?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        val bitmap = bitmapState.value
        // cleared before it is recycled, so no recomposition draws a recycled bitmap
        bitmapState.value = null
        // The bitmap is recycled only after the state stops referring to it. A null bitmap is
        // skipped.
        bitmap?.recycle()
    }
}
