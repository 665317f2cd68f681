// Cache of the Filled.StopCircle icon that the 停止 button label builds once.
package F2

import androidx.compose.ui.graphics.vector.ImageVector

object StopCircleIcon {
    @JvmField var cache: ImageVector? = null
}
