// Small text holders the shared slots name: a card's text, a section header, the web page's back action and its icon.
package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The text inside TextLambda's card (kind 0); a null text shows nothing. */
class SurfaceTextLambda(val text: String?, val kind: Int) {
    @Composable
    operator fun invoke() {
        if (text != null) {
            Text(text, Modifier.padding(horizontal = 14.dp, vertical = 10.dp), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A section's title, as the top-bar slot (TopBarContent kind 1) shows it. */
data class SectionHeader(val title: String)

/** Runs the action the holder holds now (kind 1, the web page's back button). */
class HolderAction(private val kind: Int, private val holder: ActionHolder) : () -> Unit {
    /**
     * holder.action is read at click time, so a later change to it takes effect without a new
     * HolderAction. A null action makes the click do nothing.
     */
    override fun invoke() {
        holder.action?.invoke()
    }
}

/**
 * defaultBackButton has no branch of its own in SharedSlotContent, so it draws the else-branch
 * back arrow.
 */
internal object ScreenSlots {
    /** The back arrow of the web page's top bar. */
    val iconButtonContent: @Composable () -> Unit =
        uncheckedCast(composableLambdaInstance(-1536384412, true, SharedSlotContent.defaultBackButton))
}
