// Names the record page gives its pieces in this package: the top-bar action's label (TopBarSlots kind 0, the records
// list's 清空) and the meta JSON item (MetaJsonText).
package app.invite.ui

import androidx.compose.runtime.internal.composableLambdaInstance
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import app.ui.ClaimResult
import app.ui.ResultDialogSlots
import app.ui.uncheckedCast

/**
 * Holds the 清空 action as a single composable lambda instance, created with the object and shared
 * by every record page.
 */
object RecordPageComposables {
    /** 清空 */
    val topBarAction: @Composable RowScope.() -> Unit = uncheckedCast(composableLambdaInstance(0x52530020, true, ResultDialogSlots.clearHistoryButton))
}

/**
 * The record's meta.json as the page shows it ([shown], cut short when long); a tap copies the whole of it ([metaJson],
 * ClaimResult kind 1), once it is read.
 */
@Composable
fun MetaJsonText(context: Context, metaJson: MutableState<Any>, shown: String, kind: Int) {
    // Remembered per context and metaJson state, so the copy handler survives recompositions that
    // change only shown.
    val onCopy = remember(context, metaJson) { ClaimResult(context, metaJson, 1) }
    // A blank or whitespace-only shown gives the placeholder. The tap stays disabled while
    // metaJson.value is null.
    Text(
        shown.ifBlank { "(无 meta.json)" },
        modifier = Modifier.fillMaxWidth().clickable(enabled = metaJson.value != null, onClick = onCopy),
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.bodySmall,
    )
}
