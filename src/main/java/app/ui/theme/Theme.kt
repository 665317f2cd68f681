// The theme names the app.ui screens import from app.ui.theme: all from app.theme.AppTheme.
package app.ui.theme

import app.theme.AppTheme

/**
 * AppColors is only another name for AppTheme.
 */
typealias AppColors = AppTheme

/**
 * These are getters, so each read goes to AppTheme at that moment.
 */
val SectionTitleColor get() = AppTheme.TextSecondary
val RankRowColor get() = AppTheme.TextMain
val JokerRowColor get() = AppTheme.Joker

/** The status bar's colour on the screens that darken it (light icons off). */
val StatusBarColor get() = AppTheme.Primary
