// Size and padding modifiers under the short names the decompiled navigation bar uses.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object b_2 {
    fun g(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)
}

object c_2 {
    val a = Modifier.fillMaxWidth()
}
