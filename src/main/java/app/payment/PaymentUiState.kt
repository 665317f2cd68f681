package app.payment

import com.talvovo.cardcounter.membership.PaymentPlan

/**
 * 支付页面 UI 状态
 */
data class PaymentUiState(
    val isLoading: Boolean,
    @JvmField val plans: List<PaymentPlan> = emptyList(),
    val isMockMode: Boolean = true,
    @JvmField val wechatEnabled: Boolean = false,
    @JvmField val alipayEnabled: Boolean = false,
    val error: String? = null
)
