/*
 * Synchronously reads one capture's files from the directory DebugRecordDirs gives for cacheKey:
 * the source and letterbox JPEGs into bitmap states, and meta.json as text. It does blocking disk
 * I/O on the calling thread.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import app.util.DebugRecordDirs
import java.io.File

internal fun loadImages(
    context: Context,
    cacheKey: Long,
    sourceState: MutableState<Bitmap?>,
    letterboxState: MutableState<Bitmap?>,
    metaState: MutableState<String?>,
) {
    val sourceFile =
        File(
            DebugRecordDirs.captureDir(context, cacheKey),
            "source.jpg",
        )
    val letterboxFile =
        File(
            DebugRecordDirs.captureDir(context, cacheKey),
            "letterbox_832.jpg",
        )
    // BitmapFactory.decodeFile returns null when a file is missing or cannot be decoded, so either
    // bitmap state may become null.
    sourceState.value =
        BitmapFactory.decodeFile(
            sourceFile.absolutePath,
        )
    letterboxState.value =
        BitmapFactory.decodeFile(
            letterboxFile.absolutePath,
        )
    metaState.value =
        File(
            DebugRecordDirs.captureDir(context, cacheKey),
            "meta.json",
        ).takeIf(File::isFile)?.readText()
}
