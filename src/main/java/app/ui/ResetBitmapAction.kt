/*
 * Clears several pieces of UI state and the current bitmap, then reloads images on the IO
 * dispatcher. Because invoke suspends until loadImages returns, callers see the cleared state
 * first and the loaded result only after the call completes.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.card.ui.ComposeUiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetBitmapAction(
    private val firstState: MutableState<Boolean?>,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val flagState: MutableState<Boolean?>,
    private val bitmapState: MutableState<Bitmap?>,
    private val context: Context,
    private val sourceKey: Long,
    private val pageState: MutableState<Any?>,
    private val sizeState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        ComposeUiUtils.setBooleanState(firstState, false)
        secondState.value = null
        thirdState.value = null
        flagState.value = false
        // The bitmap is detached from state before recycle is called, so the state no longer
        // points to a recycled bitmap. A null value skips the recycle step.
        val value = bitmapState.value
        bitmapState.value = null
        value?.recycle()
        // Reload on the IO dispatcher
        withContext(Dispatchers.IO) {
            loadImages(context, sourceKey, uncheckedCast(pageState), uncheckedCast(sizeState), uncheckedCast(errorState))
        }
    }
}
