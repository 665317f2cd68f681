// PaymentConfirmPanel.kt's clickable text, whose action is app.actions.handleItemClick; nothing calls it.
package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.actions.handleItemClick

/**
 * Clickable text that passes the plan or input value to handleItemClick, with no press indication.
 */
@Composable
fun PaymentConfirmItem(
    planOrInput: String,
    input: MutableState<String?>,
    context: Context,
    message: String
) {
    // Remembered so one interaction source survives recomposition; with indication null, presses
    // show no ripple. A null input counts as blank, so a blank planOrInput with a null input stays
    // untappable.
    val interactionSource = remember { MutableInteractionSource() }
    // 任一输入非空白时才可点击
    val isFormValid = planOrInput.isNotBlank() || !input.value.isNullOrBlank()
    // The key is the input holder rather than its value, so edits to input.value keep the same
    // lambda; handleItemClick is given the holder itself.
    val onClick: () -> Unit = remember(planOrInput, input, context) {
        { handleItemClick(planOrInput, context, input) }
    }
    // While isFormValid is false, the text ignores taps entirely.
    Text(
        message,
        modifier = Modifier.fillMaxWidth().clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = isFormValid,
            onClick = onClick
        ),
        style = MaterialTheme.typography.bodyMedium
    )
}
