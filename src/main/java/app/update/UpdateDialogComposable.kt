/*
 * Renders the two text slots of the update prompt from an UpdateInfo. Kind 0 gives the title,
 * which shows the new version unless an update is forced. Any other kind gives a scrollable body:
 * a message chosen by forceUpdate, then the release notes. The forceUpdate passed to the
 * constructor, not info.forceUpdate, decides the wording.
 */
package app.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class UpdateDialogComposable(
    private val forceUpdate: Boolean,
    private val info: UpdateInfo,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Text(if (forceUpdate) "需要更新" else "发现新版本 v${info.latestVersion}")
            else -> Column(
                modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp).verticalScroll(rememberScrollState()),
            ) {
                if (forceUpdate) {
                    Text(text = "当前版本已不再支持，请更新后继续使用。")
                } else {
                    Text(text = "建议更新到最新版本以获得最佳体验。")
                }
                // The heading and its spacers appear whenever the list is non-empty, even if every
                // note in it turns out to be blank.
                if (info.releaseNotes.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "更新内容：",
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    for (note in info.releaseNotes) {
                        // A blank note is skipped together with its 4 dp spacer, so it leaves no
                        // empty gap.
                        if (note.notes.isNotBlank()) {
                            Text(
                                text = note.notes,
                                color = Color(0xFF555555),
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                    }
                }
            }
        }
    }
}
