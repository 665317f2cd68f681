// Colour and brush names used by the decompiled icon code.
package d0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

typealias S_2 = SolidColor

object u_2 {
    val b = Color.Black
}
