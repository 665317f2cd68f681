// A check box's handler (kind 5, the consent's 我已阅读并同意…): the new value goes to its state.
package handlers

import androidx.compose.runtime.MutableState

class StateHandler(private val state: MutableState<Boolean>, private val kind: Int) : (Boolean) -> Unit {
    /**
     * The value is stored as given; readers of state recompose on the change.
     */
    override fun invoke(checked: Boolean) {
        state.value = checked
    }
}
