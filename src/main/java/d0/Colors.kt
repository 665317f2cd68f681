// Colour and brush names used by the decompiled icon code.
package d0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap

typealias S_2 = androidx.compose.ui.graphics.SolidColor
typealias SolidColor = androidx.compose.ui.graphics.SolidColor

object u_2 {
    val b = Color.Black
    val c = Color.DarkGray
    val f = Color.White
}

/** A colour from its ARGB value, as the packed value the text bridge takes. */
object K_2 {
    fun d(argb: Long): Long = Color(argb).value.toLong()

    fun c(argb: Int): Long = Color(argb).value.toLong()
}

/** A colour as the packed value that the decompiled text and surface bridges take. */
object Colors {
    fun fromArgb(argb: Long): Long = Color(argb).value.toLong()
}

/** The fixed colours of the decompiled slot contents: the stop icon's fill and the 确认支付 label. */
object Palette {
    val iconFill = Color.Black
    val buttonLabel: Long = Color.White.value.toLong()
}

/** A bitmap as Compose draws it. */
fun g_2(bitmap: android.graphics.Bitmap): androidx.compose.ui.graphics.ImageBitmap = bitmap.asImageBitmap()
