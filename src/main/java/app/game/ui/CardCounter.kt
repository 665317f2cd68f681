// The app-wide counting state; here only whether hints (the capture service) are on.
package app.game.ui

import kotlinx.coroutines.flow.MutableStateFlow

object CardCounter {
    val hintEnabled = MutableStateFlow(false)
}
