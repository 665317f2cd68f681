// material3 Button and the top bars' colours for Java callers, which pass a composer and packed $changed/$default ints.
package app.overlay

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Java has no named or default arguments, so callers pass every value plus a bit mask of the ones
 * left at default.
 */
object ButtonComposables {
    /** onClick, modifier, enabled, shape, colours, elevation, border, content padding, interaction source, content; bit i of [default] leaves parameter i at its default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Button(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?,
        border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) {
        // and binds tighter than !=, so this is (default and mask) != 0. For example, default
        // 0b10010 sets bits 1 and 4, which leaves modifier and colors at their defaults.
        fun d(bit: Int) = default and (1 shl bit) != 0
        // Beyond its bit, a null modifier, shape, colors or contentPadding also falls back to the
        // default. A null elevation, border or interactionSource is passed on as null. Bit 0 is
        // never read, so onClick is always the given one. The block runs at once in the caller's
        // composer with changed 1, not the caller's changed.
        val block: @Composable () -> Unit = {
            Button(
                onClick = onClick,
                modifier = if (d(1)) Modifier else modifier ?: Modifier,
                enabled = if (d(2)) true else enabled,
                shape = if (d(3) || shape == null) ButtonDefaults.shape else shape,
                colors = if (d(4) || colors == null) ButtonDefaults.buttonColors() else colors,
                elevation = if (d(5)) ButtonDefaults.buttonElevation() else elevation,
                border = if (d(6)) null else border,
                contentPadding = if (d(7) || contentPadding == null) ButtonDefaults.ContentPadding else contentPadding,
                interactionSource = if (d(8)) null else interactionSource,
                content = castContent<@Composable RowScope.() -> Unit>(content),
            )
        }
        (block as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}


/** The colours a titled top bar starts from, as packed values (the light scheme's surface). */
class ThemeColors(@JvmField val surface: Long)

/**
 * The default packs the light scheme's surface colour. Being a static local, a new value
 * recomposes everything under its provider.
 */
object ThemeLocals {
    @JvmField
    val colors = staticCompositionLocalOf { ThemeColors(lightColorScheme().surface.value.toLong()) }
}

/** A top bar's colours from packed values: container, scrolled container, navigation icon, title, actions. */
@OptIn(ExperimentalMaterial3Api::class)
class BarColors(private val theme: ThemeColors) {
    /**
     * Delegates to TopBarDefaults.colors with the five packed values, in the same order.
     */
    fun copy(container: Long, scrolled: Long, navigation: Long, title: Long, actions: Long): TopAppBarColors =
        TopBarDefaults.colors(container, scrolled, navigation, title, actions)
}

@OptIn(ExperimentalMaterial3Api::class)
object TopBarDefaults {
    /** TopAppBarDefaults.TopAppBarExpandedHeight in dp. */
    @JvmField
    val barHeight = 64f

    /**
     * Each Long is a Color's raw packed value, not an ARGB int. Passing an ARGB int here gives a
     * different colour.
     */
    @JvmStatic
    fun colors(container: Long, scrolled: Long, navigation: Long, title: Long, actions: Long): TopAppBarColors =
        TopAppBarColors(color(container), color(scrolled), color(navigation), color(title), color(actions))

    /** As the Java callers pass it, with a composer. */
    @JvmStatic
    fun colors(container: Long, scrolled: Long, navigation: Long, title: Long, actions: Long, composer: Composer, changed: Int): TopAppBarColors =
        colors(container, scrolled, navigation, title, actions)

    @JvmStatic
    fun defaultColors(theme: ThemeColors) = BarColors(theme)

    /**
     * toULong keeps all 64 bits, so a negative Long from the packed form restores the same colour.
     */
    private fun color(packed: Long) = Color(packed.toULong())
}

/** A cast with no arity check, for the button's scoped composable content. */
@Suppress("UNCHECKED_CAST")
private fun <T> castContent(x: Any?): T = x as T
