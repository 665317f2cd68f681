// The items of the 设置 list (PrivacyListContent): the account card, the membership card's pill, the fixed items, and the names the list calls them by.
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.session.AuthState

typealias LabeledActionItem = MembershipCardContent
typealias SettingsItem = MembershipItem
typealias TextItem = TextLambda

/** A composable lambda as a list item's content (a cast with no arity check: the Compose compiler calls it with its own parameters). */
@Suppress("UNCHECKED_CAST")
private fun <T> slot(content: Any): T = content as T

/** An item whose content is a composable lambda instance. */
fun LazyListScope.item(content: ComposableLambda) = item(content = slot<@Composable LazyItemScope.() -> Unit>(content))

/** The account card: [ProfileCardContent] in a white card, with the same values. */
class AccountItem(
    val isLoading: Boolean,
    val onClick: () -> Unit,
    val hideChevron: Boolean,
    val loginState: AuthState,
    val uidText: String,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.renderContent {
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
            ) {
                ProfileCardContent(isLoading, onClick, hideChevron, loginState, uidText)(this)
            }
        }
    }
}

/** Kind 2: the membership card's pill: 续费 for a member, else 开通 (both open the membership page). */
class ActionPillContent(private val active: Boolean, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.renderContent {
            Text(
                if (active) "续费" else "开通",
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color(0xFF3A332F),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** The list's fixed items (ResultDialogSlots): the 10 dp spacer above, the contact card, the ICP footer and the 24 dp spacer below. */
object PrivacyListItems {
    val leading: @Composable LazyItemScope.() -> Unit = slot(composableLambdaInstance(0x50524c31, true, ResultDialogSlots.spacer))
    val middle: @Composable LazyItemScope.() -> Unit = slot(composableLambdaInstance(0x50524c32, true, ResultDialogSlots.contextItem))
    val trailing: @Composable LazyItemScope.() -> Unit = slot(composableLambdaInstance(0x50524c33, true, ResultDialogSlots.icpFooter))
    val closing: @Composable LazyItemScope.() -> Unit = slot(composableLambdaInstance(0x50524c34, true, ResultDialogSlots.spacerLarge))
}

