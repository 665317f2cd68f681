// The theme names the game panels import from theme: all from app.theme.AppTheme.
package theme

typealias GameColors = app.theme.AppTheme

/**
 * This is a getter, so TextMain is read on each access rather than copied once.
 */
val BackIconTint get() = app.theme.AppTheme.TextMain
