/*
 * Renders the membership purchase screen: a header, the plan list, the payment-method choice with
 * its pay or help button, then an optional test-mode note and error line. The caller owns every
 * piece of mutable state, and this composable only reads or writes it. Picking a plan writes
 * selectedPlanId, and picking a method writes selectedMethod. A WeChat purchase goes straight to
 * startPayment, which receives isPaying, payError, freeCodeLoading and showConfetti. An Alipay
 * purchase only stores the plan id in alipayConfirm and leaves the payment to the caller.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.payment.PaymentUiState
import com.talvovo.cardcounter.membership.PaymentPlan
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun MembershipContent(
    compact: Boolean,
    scope: CoroutineScope,
    context: Context,
    isMembershipActive: Boolean,
    paymentUiState: State<PaymentUiState>,
    selectedPlanId: MutableState<String?>,
    selectedMethod: MutableState<PaymentMethod>,
    isPaying: MutableState<Boolean>,
    payError: MutableState<String?>,
    freeCodeLoading: MutableState<String?>,
    showConfetti: MutableState<String?>,
    padding: PaddingValues,
    // Alipay asks for confirmation first: the chosen plan's id opens it (AuthPaymentScreen's PlanActionBar).
    alipayConfirm: MutableState<String?>,
) {
    // The `by` delegate reads paymentUiState.value on each access, so this composable recomposes
    // whenever the payment UI state changes.
    val state by paymentUiState
    // Compact layouts get 20 dp of top padding for the header and regular ones get 32 dp; the
    // bottom stays at 20 dp either way.
    val innerPadding = if (compact) 20.dp else 32.dp

    // The caller's padding is applied before the scroll, so scrolled content stays inside those
    // insets.
    Column(
        modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = innerPadding, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = "无限次数自动记牌", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(
                text = "开通会员，斗地主 / 掼蛋 / 跑得快全玩法畅享",
                color = Color(0xAAFFFFFF),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )

            // The active-membership line appears only while a membership is active, and it sits
            // below the subtitle.
            if (isMembershipActive) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "✓ 会员生效中，续费可延长有效期",
                    color = MembershipAccent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

        // —— 套餐卡片 ——
        when {
            // The `when` branches are checked in order, so a spinner is shown whenever isLoading
            // is true, even if an error is also set.
            state.isLoading -> Box(
                modifier = Modifier.fillMaxWidth().height(200.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = MembershipAccent)
            }
            // The error text is shown only when loading has finished; in that case the plan list
            // is replaced rather than shown alongside it.
            state.error != null -> Text(
                text = "套餐加载失败：${state.error}",
                modifier = Modifier.padding(24.dp),
                color = Color(0xFFFF6B6B),
            )
            else -> Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // An item is highlighted only when its id equals selectedPlanId; a null id, or one
                // that matches no loaded plan, highlights nothing.
                state.plans.forEach { plan ->
                    PaymentPlanItem(
                        plan = plan,
                        selected = plan.id == selectedPlanId.value,
                        onClick = { selectedPlanId.value = plan.id },
                    )
                }
            }
        }

        Spacer(Modifier.height(24.dp))

        // This is null when nothing is selected or when the stored id is not among the current
        // plans, and a null plan keeps the pay button disabled through canPay.
        val selectedPlan: PaymentPlan? = state.plans.firstOrNull { it.id == selectedPlanId.value }

        // —— 支付方式 ——
        if (!state.isLoading) {
            // While loading, neither the help button nor the pay flow is shown; once loaded, a
            // state with both methods disabled shows only the help button.
            if (!state.wechatEnabled && !state.alipayEnabled) {
                // The context is read here during composition because CompositionLocal values
                // cannot be read inside the onClick lambda.
                val localContext = LocalContext.current
                Button(
                    onClick = { openPaymentHelp(localContext) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF2C2A28),
                        contentColor = Color(0xFFFFD54F),
                    ),
                ) {
                    PaymentHelpLabel()
                }
            } else {
                // 两种支付方式都可用时才让用户选择
                if (state.wechatEnabled && state.alipayEnabled) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Text(
                            text = "支付方式",
                            modifier = Modifier.padding(bottom = 2.dp),
                            color = Color(0xAAFFFFFF),
                            fontSize = 13.sp,
                        )
                        PaymentMethodOption(
                            label = "微信支付",
                            selected = selectedMethod.value == PaymentMethod.Wechat,
                            color = Color(0xFF07C160),
                            onClick = { selectedMethod.value = PaymentMethod.Wechat },
                        )
                        PaymentMethodOption(
                            label = "支付宝",
                            selected = selectedMethod.value == PaymentMethod.Alipay,
                            color = Color(0xFF1677FF),
                            onClick = { selectedMethod.value = PaymentMethod.Alipay },
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                }

                // The button's colour and label follow selectedMethod alone, and any value other
                // than Wechat is treated as Alipay.
                val isWechat = selectedMethod.value == PaymentMethod.Wechat
                val methodColor = if (isWechat) Color(0xFF07C160) else Color(0xFF1677FF)
                val methodLabel = if (isWechat) "微信支付" else "支付宝"
                // All three conditions must hold: a resolved plan, no payment already in flight,
                // and a finished load. For example, a selected plan with isPaying set to true
                // keeps the button disabled.
                val canPay = selectedPlan != null && !isPaying.value && !state.isLoading
                Button(
                    onClick = {
                        if (!isWechat) {
                            // `return@Button` leaves only the click lambda, so the Alipay path
                            // records the plan id for the confirmation step and never reaches
                            // startPayment.
                            alipayConfirm.value = selectedPlan?.id
                            return@Button
                        }
                        startPayment(
                            selectedPlan,
                            scope,
                            context,
                            isWechat,
                            isPaying,
                            payError,
                            freeCodeLoading,
                            showConfetti,
                        )
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(52.dp),
                    enabled = canPay,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = methodColor,
                        contentColor = Color.White,
                        disabledContainerColor = Color(0xFF5A5444),
                        disabledContentColor = Color(0xFF9A8A6A),
                    ),
                ) {
                    // The label is built from the resolved plan, the method name and the in-flight
                    // flag.
                    PayButtonLabel(selectedPlan, methodLabel, isPaying)
                }
            }
        }

        // The test-mode note needs mock mode and at least one enabled method, so it never appears
        // next to the help button alone.
        if (state.isMockMode && (state.wechatEnabled || state.alipayEnabled)) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = "【测试模式】微信 / 支付宝均走 0.2–3 元随机金额真实支付",
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                color = Color(0xFF888888),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }
        // Any non-null payError is shown below everything else, whether or not the plans loaded.
        payError.value?.let {
            Spacer(Modifier.height(10.dp))
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = 20.dp),
                color = Color(0xFFFF6B6B),
                fontSize = 13.sp,
            )
        }

        // The trailing spacer leaves room at the end of the scrollable column.
        Spacer(Modifier.height(40.dp))
    }
}
