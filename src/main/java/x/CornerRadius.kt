// RoundedCornerShape under the names the decompiled slot contents use.
package x

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object CornerRadius {
    fun rounded(radius: Float) = RoundedCornerShape(radius.dp)
}

object e_2 {
    /** A shape whose corners are [percent] of its shorter side. */
    @JvmStatic
    fun a(percent: Int) = RoundedCornerShape(percent)

    /** A shape with corners of [radius] dp. */
    fun a(radius: Float) = RoundedCornerShape(radius.dp)
}
