package app.payment

/**
 * 支付页面 UI 状态
 */
data class PaymentUiState(
    val loading: Boolean,
    val plans: List<PaymentPlanDisplay> = emptyList(),
    val isMockMode: Boolean = true,
    val wechatEnabled: Boolean = false,
    val alipayEnabled: Boolean = false,
    val lastError: String? = null
)
