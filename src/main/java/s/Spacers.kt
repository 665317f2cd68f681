// Spacer for the slot contents that hold an explicit composer.
package s

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Spacers {
    @Suppress("UNCHECKED_CAST")
    fun Spacer(composer: Composer, modifier: Modifier) {
        // A composable lambda takes the composer and a change mask as extra arguments, so casting
        // it lets this code run Spacer with the composer passed in.
        val content: @Composable () -> Unit = { Spacer(modifier) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
