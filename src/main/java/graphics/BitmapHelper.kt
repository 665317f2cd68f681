// Wraps an accessibility screenshot's hardware buffer as a bitmap (sRGB).
package graphics

import android.graphics.Bitmap
import android.hardware.HardwareBuffer

object BitmapHelper {
    fun wrap(buffer: HardwareBuffer): Bitmap? = Bitmap.wrapHardwareBuffer(buffer, null)
}
