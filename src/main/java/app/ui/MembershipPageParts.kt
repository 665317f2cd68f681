// The membership page's smaller pieces (AuthPaymentScreen, MembershipContent): the method, the labels, the pay action and its callbacks.
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.payment.AlipayResult
import app.payment.SuccessResult
import com.talvovo.cardcounter.membership.PaymentPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

enum class PaymentMethod { Wechat, Alipay }

/** The page's gold: the active-member line and the loading indicator. */
val MembershipAccent = AccentColor

/** A payment method's radio row (StatusChip). */
@Composable
fun PaymentMethodOption(label: String, selected: Boolean, color: Color, onClick: () -> Unit) =
    StatusChip(label, selected, color, onClick)

/** The help button's label when no payment method is enabled: the root's shared holder (ContentSlot.PAYMENT_UNAVAILABLE). */
@Composable
fun RowScope.PaymentHelpLabel() = ContentSlot.PAYMENT_UNAVAILABLE.invoke(this, currentComposer, 0)

/** Contact for a membership while no payment method is open: the feedback form in the browser. */
fun openPaymentHelp(context: Context) {
    // NEW_TASK lets a non-activity context open the browser; with no app to handle the intent, the
    // call throws ActivityNotFoundException.
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(FeedbackType.FEEDBACK.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** The pay button's label: the plan's price and the method, or a spinner while a payment runs. */
@Composable
fun RowScope.PayButtonLabel(plan: PaymentPlan?, methodLabel: String, isPaying: MutableState<Boolean>) {
    // While a payment runs, the spinner replaces the whole label, so the price and the method are
    // hidden.
    if (isPaying.value) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
        Text("支付中…", fontSize = 16.sp)
    } else {
        // With no plan the price is empty, giving 立即支付（<method>）; with a plan its price follows
        // after one space.
        val price = plan?.let { " " + it.priceText() }.orEmpty()
        Text("立即支付$price（$methodLabel）", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The pay action: [SupabaseSignInCoroutine] in [scope] with the session's token, WeChat when [isWechat] else Alipay.
 * A mock-mode order's number goes to [mockOrder], the success text to [success], a failure to [payError].
 */
fun startPayment(
    plan: PaymentPlan?,
    scope: CoroutineScope,
    context: Context,
    isWechat: Boolean,
    isPaying: MutableState<Boolean>,
    payError: MutableState<String?>,
    mockOrder: MutableState<String?>,
    success: MutableState<String?>,
) {
    // Without a selected plan nothing launches, and isPaying keeps its current value.
    if (plan == null) return
    scope.launch(block = SupabaseSignInCoroutine(context, isWechat, plan, isPaying, payError, mockOrder, success))
}

/** WeChat's String callbacks: kind 2 stores a mock-mode order's number, kind 3 the failure message; both end the loading. */
class PaymentStateCallback(
    private val state: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The value is stored as given, even when empty, and the loading always ends.
        state.value = value
        loading.value = false
    }
}

/** Kind 1: Alipay's result: success shows the success text, a failure its message; a cancel only ends the loading. */
class PaymentResultCallback(
    private val loading: MutableState<Boolean>,
    private val success: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
    private val kind: Int,
) : (AlipayResult) -> Unit {
    override fun invoke(result: AlipayResult) {
        // The loading ends first, on every result; a result that is neither success nor failure
        // changes nothing else.
        loading.value = false
        if (result is SuccessResult) {
            success.value = "支付成功"
        } else if (result is AlipayResult.FailedResult) {
            errorMessage.value = result.message
        }
    }
}

/** The top bar's back button: the root's shared back icon (RootSlots.memberBackIcon), in the page's gold. */
@Composable
fun MembershipBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // The gold is provided as LocalContentColor so the icon takes it without a tint of its
        // own. The cast is unchecked, so the slot must be a no-argument composable.
        CompositionLocalProvider(LocalContentColor provides AccentColor) { (RootSlots.memberBackIcon as @Composable () -> Unit)() }
    }
}

/** The top bar's title: the root's shared 开通超级会员 (RootSlots.memberPageTitle), white on the page's dark bar. */
@Composable
fun MembershipTopBarTitle() {
    // White is provided as LocalContentColor for the title; the same unchecked no-argument cast
    // applies as for the back icon.
    CompositionLocalProvider(LocalContentColor provides Color.White) { (RootSlots.memberPageTitle as @Composable () -> Unit)() }
}

/** The success dialog's title: the root's shared holder (SharedSlotContent 18, 开通成功). */
@Composable
fun MembershipSuccessTitle() = SharedSlotContent.openSuccessDialog()

/**
 * The mock-mode confirmation: PrivacyPolicyContent kind 0, the white card of PaymentConfirmPanel (the order number,
 * 确认支付 and 关闭). A mock order is made for a selected plan ([startPayment] needs one).
 */
@Composable
fun MockPaymentDialog(plan: PaymentPlan?, orderNumber: String, onConfirm: () -> Unit, onClose: () -> Unit) {
    Dialog(onDismissRequest = onClose) {
        // With no plan the dialog opens with no content, but dismissing it still calls onClose.
        plan?.let { PrivacyPolicyContent(it, orderNumber, onConfirm, onClose)() }
    }
}
