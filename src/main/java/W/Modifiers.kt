// Alignment and modifier names used by the decompiled layout code.
package W

import androidx.compose.ui.Alignment

object b_2 {
    val k = Alignment.CenterVertically
}
