// The start/stop button's click: while counting runs it asks to confirm the stop, else it starts; a dimmed button does nothing.
package app.ui

import androidx.compose.runtime.MutableState

class ConditionalAction(
    private val enabled: Boolean,
    private val isActive: Boolean,
    private val onStart: () -> Unit,
    private val stopConfirmation: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!enabled) return
        // A stop never happens here directly: it only raises the confirmation flag.
        if (isActive) stopConfirmation.value = true else onStart()
    }
}
