// A top bar's navigation button: the back arrow, running the page's back action.
package app.invite.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

class TopBarLambda(private val kind: Int, private val onBack: () -> Unit) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // When only bit 1 of the low two bits of changed is set and the composer is skipping, the
        // whole group is skipped.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The arrow's description is 返回. Each click calls onBack as given, with no check of its
        // own.
        val content: @Composable () -> Unit = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") } }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
