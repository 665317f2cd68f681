// The two tabs of the app's bottom navigation bar, then the pages the root draws over them.
package app.ui

enum class Screen { Counting, Settings, Membership, Login, Invite, Diagnostics, RecognitionRecords, AiDebugLog, RecognitionRegions, Help }

/** Click handler of a navigation item: index 0 selects the counting tab, 1 the settings tab. */
class ScreenSelectAction(private val index: Int, private val onSelect: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = onSelect(Screen.entries[index])
}
