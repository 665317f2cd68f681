/*
 * Loads a debug record's source image on the IO dispatcher, then assigns it to the state after
 * returning to the caller's context.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.debug.AiDebugRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBitmap(
    context: Context,
    imageRef: AiDebugRecord,
    targetState: MutableState<Bitmap?>,
) {
    targetState.value =
        withContext(
            context = Dispatchers.IO,
        ) {
            SourceImageLoader.load(context, imageRef)
        }
}
