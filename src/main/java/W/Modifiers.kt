// Alignment and modifier names used by the decompiled layout code.
package W

import androidx.compose.ui.Alignment

object b_2 {
    val k = Alignment.CenterVertically
}

/** The Modifier companion under the name the decompiled slot contents read it by. */
object Modifier {
    val Companion: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}

object n_2 {
    @JvmField val b: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
