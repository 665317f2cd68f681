// Colours as the packed values that the Java-built text and surface bridges take.
package d0

import androidx.compose.ui.graphics.Color

/** A colour as the packed value that the text and surface bridges take. */
object Colors {
    /**
     * Color(Long) reads the low 32 bits as ARGB, so 0xFF000000 is opaque black; toLong keeps the
     * packed value's bits.
     */
    fun fromArgb(argb: Long): Long = Color(argb).value.toLong()
}

/** The fixed colours of the Java-built slot contents: the stop icon's fill and the 确认支付 label. */
object Palette {
    /**
     * This stays a Color, unlike buttonLabel, which is already packed for the text bridge.
     */
    val iconFill = Color.Black
    val buttonLabel: Long = Color.White.value.toLong()
}
