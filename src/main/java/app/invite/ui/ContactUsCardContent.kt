// The 设置 list's contact card body (kind 3, ResultDialogSlots 13): 联系我们-> opens the feedback form (意见反馈) in the in-app help page.
package app.invite.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.FeedbackType
import app.ui.SharedSlotContent
import app.ui.renderContent
import app.web.LocalLinkOpener

class ContactUsCardContent(private val kind: Int, private val context: Context) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        // The content is skipped only when the mask 0x11 leaves just bit 4 of changed (bit 0
        // clear) and the composer is skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Otherwise the body is drawn, reading the link opener from the composition at that point.
        composer.renderContent {
            val openLink = LocalLinkOpener.current
            Box(
                Modifier.fillMaxWidth().clickable { openLink(FeedbackType.FEEDBACK) }.padding(vertical = 4.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                SharedSlotContent.contactUsText()
            }
        }
    }
}
