// The two tabs of the app's bottom navigation bar.
package app.ui

enum class Screen { Counting, Settings }

/** Click handler of a navigation item: index 0 selects the counting tab, 1 the settings tab. */
class ScreenSelectAction(private val index: Int, private val onSelect: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = onSelect(Screen.entries[index])
}
