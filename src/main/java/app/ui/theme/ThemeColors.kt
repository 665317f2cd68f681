// The accent the top bars' actions are drawn in.
package app.ui.theme

import app.theme.AppTheme

object ThemeColors {
    val accent get() = AppTheme.Primary
}
