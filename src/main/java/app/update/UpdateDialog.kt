// The update dialog (GameUiHelpers.DismissableDialog): the new version and its notes, 立即更新 and, unless the update is forced, 稍后再说.
package app.update

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import app.ui.UpdateActionButton

/** A forced update can't be put off: no 稍后再说, and back and taps outside leave the dialog open. */
@Composable
internal fun UpdateDialog(info: UpdateInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val force = info.forceUpdate
    val title = remember(info) { UpdateDialogComposable(force, info, 0) }
    val body = remember(info) { UpdateDialogComposable(force, info, 1) }
    AlertDialog(
        onDismissRequest = { if (!force) onDismiss() },
        confirmButton = { UpdateActionButton(info, context) },
        dismissButton = if (force) null else {
            { TextButton(onClick = onDismiss, content = UpdateComposables.textButtonContent) }
        },
        title = { title() },
        text = { body() },
        properties = DialogProperties(dismissOnBackPress = !force, dismissOnClickOutside = !force),
    )
}
