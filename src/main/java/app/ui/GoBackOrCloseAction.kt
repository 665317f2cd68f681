/*
 * A reusable no-argument function object that calls goBackOrClose with the held visibility state
 * and login callback.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.web.goBackOrClose

class GoBackOrCloseAction(
    private val isVisible: MutableState<Boolean>,
    private val onNavigateToLogin: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        goBackOrClose(isVisible, onNavigateToLogin)
    }
}
