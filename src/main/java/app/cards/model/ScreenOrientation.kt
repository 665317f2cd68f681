// Orientation of the captured game screen.
package app.cards.model

/**
 * Ordinal 0 is Portrait and ordinal 1 is Landscape.
 */
enum class ScreenOrientation { Portrait, Landscape }
