// RowScope, Spacer and the size and padding modifiers under the names the Java-built slot contents use.
package s

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

typealias ButtonScope = androidx.compose.foundation.layout.RowScope

object Spacers {
    @Suppress("UNCHECKED_CAST")
    fun Spacer(composer: Composer, modifier: Modifier) {
        val content: @Composable () -> Unit = { Spacer(modifier) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}

object SizeKt {
    val FillWholeMaxSize = Modifier.fillMaxSize()
    fun size(modifier: Modifier, size: Float) = modifier.size(size.dp)
    fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
}

object PaddingKt {
    /** Bits 0..3 of [default] leave start, top, end and bottom at 0. */
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier {
        fun v(bit: Int, value: Float) = if (default and (1 shl bit) != 0) 0.dp else value.dp
        return modifier.padding(v(0, start), v(1, top), v(2, end), v(3, bottom))
    }
}
