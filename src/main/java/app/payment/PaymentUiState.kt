package app.payment

import com.talvovo.cardcounter.membership.PaymentPlan

/**
 * 支付页面 UI 状态
 */
data class PaymentUiState(
    val isLoading: Boolean,
    val plans: List<PaymentPlan> = emptyList(),
    val isMockMode: Boolean = true,
    val wechatEnabled: Boolean = false,
    val alipayEnabled: Boolean = false,
    val error: String? = null
)
