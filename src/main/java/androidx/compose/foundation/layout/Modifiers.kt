// Size and padding modifiers under the short names the decompiled navigation bar and settings slots use.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object b_2 {
    fun g(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /** Bits 0 and 1 of [default] leave the horizontal and vertical padding at 0. */
    fun h(modifier: Modifier, horizontal: Float, vertical: Float, default: Int) = modifier.padding(
        horizontal = if (default and 1 != 0) 0.dp else horizontal.dp,
        vertical = if (default and 2 != 0) 0.dp else vertical.dp,
    )
}

object c_2 {
    val a = Modifier.fillMaxWidth()

    fun b(modifier: Modifier, height: Float) = modifier.height(height.dp)

    fun h(modifier: Modifier, size: Float) = modifier.size(size.dp)

    /** Bits 0 and 1 of [default] leave the minimum and the maximum height unbounded. */
    fun d(modifier: Modifier, min: Float, max: Float, default: Int) = modifier.heightIn(
        min = if (default and 1 != 0) androidx.compose.ui.unit.Dp.Unspecified else min.dp,
        max = if (default and 2 != 0) androidx.compose.ui.unit.Dp.Unspecified else max.dp,
    )
}
