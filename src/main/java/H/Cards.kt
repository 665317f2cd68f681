package H

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

typealias e2 = Typography

/** The login fields' colours. */
typealias R1 = androidx.compose.material3.TextFieldColors

/** LocalTypography. */
object f2_2 {
    val a = TextStylesKey.local
}

/** onSurfaceVariant as the packed value the text bridge takes (the settings file's hint text). */
val androidx.compose.material3.ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()

/** LocalColorScheme. */
object Y_2 {
    val a = SettingsKey.local
}

/** material3 Text (the 21-argument bridge). */
object W1_2 {
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?,
        fontWeight: androidx.compose.ui.text.font.FontWeight?, fontFamily: Any?, letterSpacing: Long, textDecoration: Any?,
        textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, onTextLayout: Any?, style: Any?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = Texts.ButtonText(
        text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default,
    )
}

@Suppress("UNCHECKED_CAST")
private fun Composer.run(content: @Composable () -> Unit) = (content as Function2<Composer, Int, Unit>).invoke(this, 1)

/** A slot as a composable of a scope (a cast with no arity check, BUILD.md "Compose bridges"). */
@Suppress("UNCHECKED_CAST")
private fun <T> slot(content: Any): T = content as T

object z1 {
    fun e(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
        ButtonComposables.Divider(modifier, thickness, color, composer, changed, default)

    /** CardDefaults.cardColors with [containerColor]. */
    fun j(containerColor: Color, composer: Composer, changed: Int): CardColors {
        var colors: CardColors? = null
        composer.run { colors = CardDefaults.cardColors(containerColor = containerColor) }
        return colors!!
    }

    /** Card; bits 3 and 4 of [default] leave the elevation and border at their defaults. */
    fun c(
        modifier: Modifier, shape: Shape, colors: CardColors, elevation: CardElevation?, border: BorderStroke?,
        content: Any, composer: Composer, changed: Int, default: Int,
    ) = composer.run {
        Card(
            modifier = modifier,
            shape = shape,
            colors = colors,
            elevation = if (default and 8 != 0) CardDefaults.cardElevation() else elevation ?: CardDefaults.cardElevation(),
            border = if (default and 16 != 0) null else border,
            content = slot<@Composable ColumnScope.() -> Unit>(content),
        )
    }
}
