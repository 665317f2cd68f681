// material3 Button, TextButton and Card, and CardDefaults.cardColors, for Java callers, which pass a composer and packed $changed/$default ints.
package H

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Button and TextButton with their content slot; the callers leave every parameter between the click and the
 * content at its default (bits 1..8 of [default]).
 */
object ButtonsAndCards {
    /**
     * 0x1F8 is bits 3 to 8 (8+16+32+64+128+256 = 504), the six parameters from shape to
     * interactionSource. These are passed as null, so they take their defaults whatever the caller
     * passes.
     */
    @JvmStatic
    fun Button(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
        border: Any?, contentPadding: Any?, interactionSource: Any?, content: Any, composer: Composer, changed: Int, default: Int,
    ) = app.overlay.ButtonComposables.Button(onClick, modifier, enabled, null, null, null, null, null, null, content, composer, changed, default or 0x1F8)

    @JvmStatic
    fun TextButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
        border: Any?, contentPadding: Any?, interactionSource: Any?, content: Any, composer: Composer, changed: Int, default: Int,
    ) = composer.compose {
        // Bit 1 resets the modifier and bit 2 forces enabled to true. changed is not passed on.
        androidx.compose.material3.TextButton(onClick, if (default and 2 != 0) Modifier else modifier ?: Modifier, enabled = default and 4 != 0 || enabled,
            content = slot(content))
    }

    /** CardDefaults.cardColors with [containerColor]. */
    fun cardColors(containerColor: Color, composer: Composer, changed: Int): CardColors {
        // The block runs before compose returns, so colors is set by the !! unless cardColors
        // throws.
        var colors: CardColors? = null
        composer.compose { colors = CardDefaults.cardColors(containerColor = containerColor) }
        return colors!!
    }

    /** Card; bits 3 and 4 of [default] leave the elevation and border at their defaults. */
    fun Card(
        modifier: Modifier, shape: Shape, colors: CardColors, elevation: CardElevation?, border: BorderStroke?,
        content: Any, composer: Composer, changed: Int, default: Int,
    ) = composer.compose {
        // A null elevation also falls back to cardElevation(), and bit 4 drops the border to null
        // even when one is given.
        androidx.compose.material3.Card(
            modifier = modifier,
            shape = shape,
            colors = colors,
            elevation = if (default and 8 != 0) CardDefaults.cardElevation() else elevation ?: CardDefaults.cardElevation(),
            border = if (default and 16 != 0) null else border,
            content = slot<@Composable ColumnScope.() -> Unit>(content),
        )
    }
}

/**
 * This runs the composable lambda directly in the given composer through its compiled (Composer,
 * Int) form, passing 1 as its changed argument.
 */
@Suppress("UNCHECKED_CAST")
private fun Composer.compose(content: @Composable () -> Unit) = (content as Function2<Composer, Int, Unit>).invoke(this, 1)

/** A content slot as a button's content (a cast with no arity check: the slot takes the row scope). */
@Suppress("UNCHECKED_CAST")
private fun <T> slot(content: Any): T = content as T
