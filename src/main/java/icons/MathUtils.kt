// The back arrow under the name the decompiled top-bar slots use.
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

object MathUtils {
    fun backIcon() = Icons.AutoMirrored.Filled.ArrowBack
}
