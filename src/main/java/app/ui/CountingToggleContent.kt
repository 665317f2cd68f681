// The start/stop button's label (kind 0) and icon (kind 1): 开始记牌 with a play icon, or 停止记牌 with a stop icon while counting runs.
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight

/**
 * Any kind other than 0 draws the icon.
 */
class CountingToggleContent(private val isActive: Boolean, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When bits 0–1 equal 2, the caller reports that nothing changed. If the composer can also
        // skip, the previous label or icon stays.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (kind == 0) {
            composer.renderContent { Text(if (isActive) "停止记牌" else "开始记牌", fontWeight = FontWeight.SemiBold) }
        } else {
            composer.renderContent { Icon(if (isActive) Icons.Filled.StopCircle else Icons.Filled.PlayArrow, contentDescription = null) }
        }
    }
}
