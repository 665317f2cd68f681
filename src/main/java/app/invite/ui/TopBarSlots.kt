/*
 * Supplies button content for top bars and lists as a Compose lambda. invoke decides whether to
 * skip the group; otherwise Content picks the button by kind. Kind 0 is a plain text button, kind
 * 1 is a text button tinted with the theme accent, and every other kind is a full-width outlined
 * button; all of them call the same onClick.
 */
package app.invite.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.CenterTopBarComposables
import app.ui.ListComposables
import app.ui.renderContent
import app.ui.theme.ThemeColors

// Buttons used as app bar actions (kinds 0 and 1) and as a full-width list item (other kinds).
class TopBarSlots(val kind: Int, val onClick: () -> Unit) : (Any?, Composer, Int) -> Unit {
    /** As the content of a top bar's actions slot (DialogContent kind 1). */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        // When the masked changed bits equal 16 and the composer is skipping, the whole group is
        // skipped and Content is not called.
        if ((changed and 0x11) == 16 && composer.skipping) composer.skipToGroupEnd() else composer.renderContent { Content() }
    }

    @Composable
    fun Content() {
        when (kind) {
            0 -> TextButton(onClick = onClick, content = RecordPageComposables.topBarAction)
            1 -> TextButton(
                onClick = onClick,
                colors = ButtonDefaults.textButtonColors(contentColor = ThemeColors.accent),
                content = CenterTopBarComposables.action
            )
            else -> OutlinedButton(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                content = ListComposables.fullWidthButton
            )
        }
    }
}
