// The parts of NoticeDialog: its title, message, buttons and the dismiss request a mandatory notice ignores.
package app.game.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import notice.Notice

@Composable
internal fun NoticeTitle(@Suppress("UNUSED_PARAMETER") mandatory: Boolean, notice: Notice) {
    Text(notice.title)
}

@Composable
internal fun NoticeMessage(@Suppress("UNUSED_PARAMETER") mandatory: Boolean, notice: Notice) {
    Text(notice.message)
}

/** 查看详情: opens the notice's page in the browser. */
@Composable
internal fun NoticeConfirmButton(notice: Notice, context: Context) {
    // The intent is built on each tap from notice.url as it is at that moment.
    TextButton(onClick = {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }) { Text("查看详情") }
}

@Composable
internal fun NoticeDismissButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) { Text("关闭") }
}

/** The dialog's dismiss request (back, a tap outside): a mandatory notice stays. */
internal class NoticeDismissHandler(private val mandatory: Boolean, private val onDismiss: () -> Unit) : () -> Unit {
    /**
     * There is no dismiss button for a mandatory notice, and 查看详情 only opens the page. So nothing
     * in the dialog calls onDismiss for a mandatory notice.
     */
    override fun invoke() {
        if (!mandatory) onDismiss()
    }
}
