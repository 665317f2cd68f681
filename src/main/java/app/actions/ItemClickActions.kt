// The action of a clickable text (PaymentConfirmItem) that shows a value and may hold a longer one: copies the held value
// when there is one, else the shown one.
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.card.ui.ComposeUiUtils

fun handleItemClick(shown: String, context: Context, held: MutableState<String?>) {
    // A blank held value falls back to [shown]. When both are blank, nothing is copied.
    val text = held.value?.takeIf { it.isNotBlank() } ?: shown
    if (text.isNotBlank()) ComposeUiUtils.copyToClipboard(context, "内容", text)
}
