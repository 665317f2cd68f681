// The login button's resend countdown as its label reads it (ButtonContentLambda slot 2).
package login

import androidx.compose.runtime.MutableState

object Button {
    /** The seconds left before the code may be sent again. */
    fun remainingSeconds(state: MutableState<Int>): Int = state.value
}
