// material3 Icon, HorizontalDivider and Surface, and the colour scheme and typography, under the names the slots use.
package H

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp


@Suppress("UNCHECKED_CAST")
private fun Composer.run(content: @Composable () -> Unit) = (content as Function2<Composer, Int, Unit>).invoke(this, 1)

object IconViews {
    /** Bit 2 of [default] leaves the modifier, bit 3 the tint at its default. */
    @JvmStatic
    fun Icon(icon: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        composer.run {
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
            HorizontalDivider(
                if (default and 1 != 0) Modifier else modifier ?: Modifier,
                if (default and 2 != 0) DividerDefaults.Thickness else thickness.dp,
                if (default and 4 != 0) DividerDefaults.color else Color(color.toULong()),
            )
        }
}

object Surfaces {
    @JvmStatic
    fun Surface(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int,
    ) = N1_2.a(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content, composer, changed, default)
}

/** The colour-scheme colours the Java-built start/stop button reads, as packed values: a primary, b onPrimary, w error, x onError. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
object W_2 {
    private fun scheme(composer: Composer): ColorScheme = composer.consume(LocalColorScheme.local)

    @JvmStatic
    fun a(composer: Composer): Long = scheme(composer).primary.value.toLong()

    @JvmStatic
    fun b(composer: Composer): Long = scheme(composer).onPrimary.value.toLong()

    @JvmStatic
    fun w(composer: Composer): Long = scheme(composer).error.value.toLong()

    @JvmStatic
    fun x(composer: Composer): Long = scheme(composer).onError.value.toLong()
}

/** A floating action button's elevations in dp: resting, pressed, focused and hovered. */
class G0_2(val resting: Float, val pressed: Float, val focused: Float, val hovered: Float)

object B0_2 {
    /** [default] marks the elevations left at material3's defaults; the callers give all four. */
    @JvmStatic
    fun a(resting: Float, pressed: Float, focused: Float, hovered: Float, default: Int) = G0_2(resting, pressed, focused, hovered)
}

/** material3 ExtendedFloatingActionButton with text and icon slots, for the Java-built start/stop button. */
object O0_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(
        text: Any, icon: Any, onClick: () -> Unit, modifier: Modifier, expanded: Boolean, shape: Shape,
        containerColor: Long, contentColor: Long, elevation: G0_2?, interactionSource: Any?, composer: Composer, changed: Int,
    ) = composer.run {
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
                androidx.compose.material3.FloatingActionButtonDefaults.elevation()
            } else {
                androidx.compose.material3.FloatingActionButtonDefaults.elevation(
                    elevation.resting.dp, elevation.pressed.dp, elevation.focused.dp, elevation.hovered.dp,
                )
            },
        )
    }
}
