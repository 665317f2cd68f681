/*
 * Carries a bitmap with two region dimensions and a recycle flag.
 */
package app.cardcounter.detector

import android.graphics.Bitmap

internal data class LetterboxResult(
    val bitmap832: Bitmap,
    val regionSpaceWidth: Int,
    val regionSpaceHeight: Int,
    val shouldRecycleLetterbox: Boolean
)
