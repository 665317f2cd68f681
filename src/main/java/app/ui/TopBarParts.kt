// A titled top bar's pieces (DialogContent kind 2): its title, and its navigation button.
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

/** The title [title]. */
class TitleLambda(private val title: String, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * Uses the same skip rule as TopBarContent: only changed and 3 equal to 2, with a skipping
     * composer, skips.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) composer.skipToGroupEnd() else composer.renderContent { Text(title) }
    }
}

/** The back arrow, running [onBack]; [state] is the page's, which the bar does not read. */
class ContentLambda(private val onBack: () -> Unit, state: MutableState<*>, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * state is a plain constructor parameter, not a property, so nothing here keeps it. The button
     * depends only on onBack.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.renderContent {
            // onBack is passed straight through, so a new onBack needs a new ContentLambda.
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
        }
    }
}
