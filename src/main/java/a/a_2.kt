// Cache of the Outlined.Psychology icon that ScreenContent2 builds once.
package a

import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    @JvmField var h: ImageVector? = null
}
