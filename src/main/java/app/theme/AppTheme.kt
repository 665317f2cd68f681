// The app's one holder of theme colours and sizes; the names the screens import from app.theme, app.ui.theme and theme point here.
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object AppTheme {
    val Primary = Color(0xFF3B82F6)
    val TextMain = Color(0xFF1F2937)
    val TextSecondary = Color(0xFF6B7280)
    val Border = Color(0xFFE5E7EB)
    val ButtonNeutral = Color(0xFFF3F4F6)
    val Joker = Color(0xFFE53935)
    val ButtonCorner = 10.dp
    val CornerRadius = 12.dp

    // the 记牌 panels
    val textPrimary = TextMain
    /**
     * These panel values are taken from TextMain, Border and CornerRadius, so editing those
     * changes the panels too.
     */
    val valueText = TextMain
    val panelBackground = Color.White
    val panelCornerRadius = 16.dp
    val cardBackground = Color(0xFFF9FAFB)
    val cardBorder = Border
    val cardCornerRadius = CornerRadius
    val headerLetterSpacing = 0.8.sp
    val gradientStart = Color(0xFFF5F7FF)
    val gradientEnd = Color(0xFFEAF2FF)
}

/**
 * The top-level getters read AppTheme on each access. AccentColor, ButtonPrimary, TextAccent and
 * LabelColor are all Primary, so they change together.
 */
val AccentColor get() = AppTheme.Primary
val ButtonPrimary get() = AppTheme.Primary
val TextAccent get() = AppTheme.Primary
val LabelColor get() = AppTheme.Primary
val TextPrimary get() = AppTheme.TextMain
val TitleColor get() = AppTheme.TextMain
val TextSecondary get() = AppTheme.TextSecondary
val BorderColor get() = AppTheme.Border
val ButtonNeutral get() = AppTheme.ButtonNeutral
val CornerRadius get() = AppTheme.CornerRadius
val LabelLetterSpacing get() = AppTheme.headerLetterSpacing
