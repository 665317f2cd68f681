// The 记牌 console's top bar content colour, packed, for the Java-built bar (DialogContent kind 1).
package app.theme

/**
 * barColor is TextMain's packed ULong colour value, carried as a Long with the same bits for Java
 * callers.
 */
object ColorPalette {
    @JvmField
    val barColor: Long = AppTheme.TextMain.value.toLong()
}
