// The dialog of a notice; it joins the app with the source of notices.
package app.game.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import notice.Notice

/**
 * Shows a notice's title and message, with 查看详情 always present.
 */
@Composable
fun NoticeDialog(notice: Notice, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // This one flag controls both the dismiss button and whether back or an outside tap closes the
    // dialog.
    val mandatory = notice.mandatory
    // Mandatory notices get no dismiss button, and the dismiss handler receives the flag as well.
    val dismissButton: (@Composable () -> Unit)? = if (!mandatory) {
        { NoticeDismissButton(onDismiss) }
    } else {
        null
    }
    // The handler is remembered per onDismiss and mandatory, so a change to either builds a new
    // one.
    AlertDialog(
        onDismissRequest = remember(onDismiss, mandatory) { NoticeDismissHandler(mandatory, onDismiss) },
        confirmButton = { NoticeConfirmButton(notice, context) },
        dismissButton = dismissButton,
        title = { NoticeTitle(mandatory, notice) },
        text = { NoticeMessage(mandatory, notice) },
    )
}
