// ContentScale's companion under the name the decompiled image call reads it by.
package t0

import androidx.compose.ui.layout.ContentScale

object k_2 {
    val b: ContentScale = ContentScale.Fit
}
