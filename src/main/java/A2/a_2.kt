// Cache of the Outlined.Settings icon that ScreenContent2 builds once.
package A2

import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    @JvmField var i: ImageVector? = null
}
