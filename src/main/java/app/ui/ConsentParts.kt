// The consent page's pieces (PrivacyPolicyContent kind 1): 不同意 closes the app (ContextThunk kind 3) and the two buttons' labels.
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.talvovo.cardcounter.membership.PaymentPlan

/** Kind 3: 不同意: finishes the activity, which closes the app. */
class ContextThunk(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        context.activity().finish()
    }
}

/** A shared label slot as a button's content (a cast with no arity check: the Compose compiler calls it with its own parameters). */
@Suppress("UNCHECKED_CAST")
private fun <T> buttonLabel(key: Int, content: ContentSlot): T = composableLambdaInstance(key, true, content) as T

/**
 * Both labels are built once, when the object is first used, and every button shares them.
 */
object PrivacyButtonContent {
    /**
     * Each key must stay fixed and must differ from every other slot's key, or the composer may
     * confuse the two labels.
     */
    val decline: @Composable RowScope.() -> Unit = buttonLabel(0x50425431, ContentSlot.DISAGREE)
    val agree: @Composable RowScope.() -> Unit = buttonLabel(0x50425432, ContentSlot.AGREE_CONTINUE)
}

/** PrivacyPolicyContent kind 0: the mock payment's confirmation ([PaymentConfirmPanel] with the order number) as a card's content. */
fun PlanCardBody(plan: PaymentPlan, orderNumber: String, onConfirm: () -> Unit, onClose: () -> Unit): @Composable ColumnScope.() -> Unit =
    { PaymentConfirmPanel(plan, orderNumber, onConfirm, onClose) }
