// One captured screen frame as the capture callbacks hand it on: a software bitmap its receiver recycles.
package app.frame

import android.graphics.Bitmap

/**
 * The receiver recycles the bitmap, so do not read it after handing the frame on.
 */
class CapturedFrame(val bitmap: Bitmap)
