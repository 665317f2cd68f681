// Colours as the packed values the Java-built top bars pass: from an ARGB int, and transparent.
package graphics

import androidx.compose.ui.graphics.Color

object Colors {
    @JvmStatic
    fun fromArgb(argb: Int): Long = Color(argb).value.toLong()
}

object ColorConstants {
    @JvmField
    val TRANSPARENT: Long = Color.Transparent.value.toLong()
}
