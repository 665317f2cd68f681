// Composables that decompiled Java calls with an explicit composer.
package N2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposeSupport {
    /** The 12 dp gap between the cards of a list. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderSpacer(changed: Int, composer: Composer) {
        val content: @Composable () -> Unit = { Spacer(Modifier.height(12.dp)) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
