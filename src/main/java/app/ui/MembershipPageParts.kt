// The membership page's smaller pieces (AuthPaymentScreen, MembershipContent): the method, the labels, the pay action and its callbacks.
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.payment.HintResult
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

/**
 * The help button's label when no payment method is enabled. [F]'s shared holder draws the same words
 * (ContentSlot.PAYMENT_UNAVAILABLE, a Function3 standing for `@Composable RowScope.() -> Unit`): once it compiles, this
 * body invokes that slot (cast through a generic unchecked cast, BUILD.md "Compose bridges").
 */
@Composable
fun RowScope.PaymentHelpLabel() {
    Text("暂未开放线上支付，点击联系客服开通", fontSize = 14.sp, textAlign = TextAlign.Center)
}

/** Contact for a membership while no payment method is open: the feedback form in the browser. */
fun openPaymentHelp(context: Context) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(FeedbackType.FEEDBACK.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** The pay button's label: the plan's price and the method, or a spinner while a payment runs. */
@Composable
fun RowScope.PayButtonLabel(plan: PaymentPlan?, methodLabel: String, isPaying: MutableState<Boolean>) {
    if (isPaying.value) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
        Text("支付中…", fontSize = 16.sp)
    } else {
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
) : (HintResult) -> Unit {
    override fun invoke(result: HintResult) {
        loading.value = false
        if (result is SuccessResult) {
            success.value = "支付成功"
        } else if (result is HintResult.FailedResult) {
            errorMessage.value = result.message
        }
    }
}

/**
 * The top bar's title. [F]'s shared holder draws it (ScreenContent6 16, the white 开通超级会员; the back icon beside it
 * is ScreenContent6 17): once it compiles, this body is `ScreenContent6.superMemberSuccessDialog()`.
 */
@Composable
fun MembershipTopBarTitle() {
    Text("开通超级会员", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

/** The success dialog's title: once [F]'s holder compiles, `ScreenContent6.openSuccessDialog()`. */
@Composable
fun MembershipSuccessTitle() {
    Text("开通成功")
}

/**
 * The mock-mode confirmation: the order's number, 确认支付 and 关闭, on a white card.
 * [H] brings its compiled form: once PrivacyPolicyContent and PaymentConfirmPanel compile, the Dialog's content is
 * `PrivacyPolicyContent(plan, orderNumber, onConfirm, onClose)()` (kind 0) for a non-null [plan].
 */
@Composable
fun MockPaymentDialog(plan: PaymentPlan?, orderNumber: String, onConfirm: () -> Unit, onClose: () -> Unit) {
    Dialog(onDismissRequest = onClose) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text("测试支付确认", color = Color(0xFF111111), fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(12.dp))
                plan?.let { Text("${it.title} · ${it.priceText()}", color = Color(0xFF999999), fontSize = 11.sp) }
                Text("订单号：$orderNumber", color = Color(0xFF999999), fontSize = 11.sp)
                Spacer(Modifier.height(20.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    TextButton(onClick = onConfirm) { Text("确认支付") }
                    TextButton(onClick = onClose) { Text("关闭") }
                }
            }
        }
    }
}
