// material3 Icon, HorizontalDivider, Surface and ExtendedFloatingActionButton, and the colour scheme's colours, for Java callers, which pass a composer and packed $changed/$default ints.
package H

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp


/**
 * This is the same direct call as Composer.compose: the lambda runs in its compiled (Composer,
 * Int) form inside the caller's composer.
 */
@Suppress("UNCHECKED_CAST")
private fun Composer.run(content: @Composable () -> Unit) = (content as Function2<Composer, Int, Unit>).invoke(this, 1)

object IconViews {
    /** Bit 2 of [default] leaves the modifier, bit 3 the tint at its default. */
    @JvmStatic
    fun Icon(icon: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        composer.run {
            // tint is a packed Color.value, as SchemeColors returns it. Color(tint.toULong())
            // restores the same colour, so passing primary(composer) draws in the scheme's
            // primary.
            Icon(
                icon, contentDescription,
                if (default and 4 != 0) Modifier else modifier ?: Modifier,
                if (default and 8 != 0) LocalContentColor.current else Color(tint.toULong()),
            )
        }
}

object ButtonComposables {
    /** Bits 0, 1 and 2 of [default] leave the modifier, thickness and colour at their defaults. */
    @JvmStatic
    fun Divider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
        composer.run {
            // thickness is taken as dp, so 1f gives a 1.dp line, and color is a packed
            // Color.value.
            HorizontalDivider(
                if (default and 1 != 0) Modifier else modifier ?: Modifier,
                if (default and 2 != 0) DividerDefaults.Thickness else thickness.dp,
                if (default and 4 != 0) DividerDefaults.color else Color(color.toULong()),
            )
        }
}

object Surfaces {
    /** Bit i of [default] means parameter i takes its default. */
    @JvmStatic
    fun Surface(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        // For example, default 0b101 leaves the modifier and colour at their defaults and keeps
        // the caller's shape.
        fun d(bit: Int) = default and (1 shl bit) != 0
        // The default content colour is looked up from the resolved surface colour, not the
        // theme's surface, so it follows a caller-given colour.
        val block: @Composable () -> Unit = {
            val surfaceColor = if (d(2)) MaterialTheme.colorScheme.surface else Color(color.toULong())
            androidx.compose.material3.Surface(
                modifier = if (d(0)) Modifier else modifier ?: Modifier,
                shape = if (d(1)) RectangleShape else shape ?: RectangleShape,
                color = surfaceColor,
                contentColor = if (d(3)) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
                tonalElevation = if (d(4)) 0.dp else tonalElevation.dp,
                shadowElevation = if (d(5)) 0.dp else shadowElevation.dp,
                border = if (d(6)) null else border,
                content = content as @Composable () -> Unit,
            )
        }
        // changed is not used, and the block always receives 1.
        @Suppress("UNCHECKED_CAST")
        (block as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}

/** The colour-scheme colours the Java-built start/stop button reads, as packed values. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
object SchemeColors {
    /**
     * This reads the current colour scheme composition local, which needs the InternalComposeApi
     * opt-in.
     */
    private fun scheme(composer: Composer): ColorScheme = composer.consume(LocalColorScheme.local)

    /**
     * Returns Color.value's bits as a Long, and Color(value.toULong()) turns it back into the same
     * colour.
     */
    @JvmStatic
    fun primary(composer: Composer): Long = scheme(composer).primary.value.toLong()

    @JvmStatic
    fun onPrimary(composer: Composer): Long = scheme(composer).onPrimary.value.toLong()

    @JvmStatic
    fun error(composer: Composer): Long = scheme(composer).error.value.toLong()

    @JvmStatic
    fun onError(composer: Composer): Long = scheme(composer).onError.value.toLong()
}

/** A floating action button's elevations in dp: resting, pressed, focused and hovered. */
class FabElevation(val resting: Float, val pressed: Float, val focused: Float, val hovered: Float)

/** material3 ExtendedFloatingActionButton with text and icon slots, for the Java-built start/stop button. */
object FloatingActionButtons {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ExtendedFloatingActionButton(
        text: Any, icon: Any, onClick: () -> Unit, modifier: Modifier, expanded: Boolean, shape: Shape,
        containerColor: Long, contentColor: Long, elevation: FabElevation?, interactionSource: Any?, composer: Composer, changed: Int,
    ) = composer.run {
        // text and icon arrive as Any and are cast to composable lambdas here, and changed is not
        // passed on.
        androidx.compose.material3.ExtendedFloatingActionButton(
            text = text as @Composable () -> Unit,
            icon = icon as @Composable () -> Unit,
            onClick = onClick,
            modifier = modifier,
            expanded = expanded,
            shape = shape,
            containerColor = Color(containerColor.toULong()),
            contentColor = Color(contentColor.toULong()),
            elevation = if (elevation == null) {
                // A null elevation uses the library defaults for all four states.
                androidx.compose.material3.FloatingActionButtonDefaults.elevation()
            } else {
                // The arguments go in resting, pressed, focused and hovered order, matching
                // FabElevation's fields.
                androidx.compose.material3.FloatingActionButtonDefaults.elevation(
                    elevation.resting.dp, elevation.pressed.dp, elevation.focused.dp, elevation.hovered.dp,
                )
            },
        )
    }
}
