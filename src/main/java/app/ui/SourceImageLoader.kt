/*
 * Loads source.jpg from a source item's debug directory as a reduced Bitmap and returns null when
 * the file is missing. A decode that reads only the bounds picks the sample size first, and the
 * full decode then uses it.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.data.SourceItem
import app.util.DebugRecordDirs
import java.io.File

object SourceImageLoader {

    fun load(context: Context, source: SourceItem): Bitmap? {
        val sourceFile = File(DebugRecordDirs.aiDebugDir(context, source.id), "source.jpg")
        if (!sourceFile.isFile) return null
        val size = sampleSizeFor(sourceFile)
        val options = BitmapFactory.Options().apply { inSampleSize = size }
        // Returns null if the file exists but cannot be decoded.
        return BitmapFactory.decodeFile(sourceFile.absolutePath, options)
    }

    // Smallest power-of-two sample size that keeps both sides within 256 px
    private fun sampleSizeFor(sourceFile: File): Int {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sourceFile.absolutePath, bounds)

        var sampleSize = 1
        // For a 1000 by 600 image the loop tries 1, 2 and 4 and stops at 4, since 250 and 150 both
        // fit. A failed bounds decode leaves negative sizes, so the result stays 1.
        while (bounds.outWidth / sampleSize > 256 || bounds.outHeight / sampleSize > 256) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
