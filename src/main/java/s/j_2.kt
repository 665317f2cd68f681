// Arrangement under the short name the decompiled navigation bar uses.
package s

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object j_2 {
    fun g(space: Float) = Arrangement.spacedBy(space.dp)
}
