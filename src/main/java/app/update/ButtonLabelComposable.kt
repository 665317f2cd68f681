/*
 * Renders one of two fixed label texts inside a button row. Kind 0 gives the postpone label and
 * any other kind gives the update-now label; the companion keeps one shared instance of each.
 */
package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ButtonLabelComposable(private val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> Text("稍后再说")
            else -> Text("立即更新")
        }
    }

    companion object {
        val TextButtonInstance = ButtonLabelComposable(0)
        val ButtonInstance = ButtonLabelComposable(1)
    }
}
