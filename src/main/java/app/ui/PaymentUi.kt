/*
 * Builds the membership purchase screen in Compose and runs its WeChat and Alipay payment flows.
 * AuthPaymentScreen keeps the plan selection, payment method, submission flag and message texts in
 * remembered MutableStates and passes them to MembershipContent. It also shows a confirmation
 * dialog, a mock-order dialog and a result dialog, each only while its state holder is non-null.
 * startPayment creates an Alipay order, pays it through an Activity, then asks the server for the
 * final status, reporting through a single callback. launchWechatPay creates an order, registers
 * the returned app id, sends a PayReq through the WeChat API, then waits for that order's outcome
 * and maps it to one of its callbacks.
 */
@file:JvmName("PaymentUi")

package app.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.payment.CardUtils
import app.payment.AlipayRepository
import app.payment.FailedResult
import app.payment.MembershipStore
import app.payment.AlipayResult
import app.payment.PayResult
import app.payment.PaymentPlanRepository
import app.payment.SuccessResult
import payment.WxSdk
import app.payment.WechatPayCancelled
import app.payment.WechatPayFailed
import app.payment.WechatPayRepository
import app.payment.WechatPayResultBus
import app.payment.WechatPaySuccess
import app.session.AuthState
import com.talvovo.cardcounter.membership.PaymentPlan
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Dark palette shared by the composables below; SelectedBorderColor holds the same value as
 * AccentColor.
 */
val BackgroundColor = Color(0xFF1C1A18)
val AccentColor = Color(0xFFFFD54F)
val AccentDarkColor = Color(0xFFFFA000)
val CardColor = Color(0xFF2C2A28)
val SelectedBorderColor = Color(0xFFFFD54F)

/** Compose's stability marker of this file, which the compiled leftovers (PaymentPlanLoader, PaymentMethodDefaulter) read. */
const val stable = 0

/** The pay flow's loading flag (the compiled form of `state.value = loading`). */
fun setLoading(state: MutableState<Boolean>, loading: Boolean) {
    state.value = loading
}

/**
 * Membership purchase screen: plan list, payment method choice and the
 * WeChat / Alipay payment flows.
 */
@Composable
fun AuthPaymentScreen(
    authSessionUi: AuthState,
    onBack: () -> Unit,
    compactLayout: Boolean,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // collectAsState makes the screen recompose whenever the plan repository or the membership
    // store emits a new state.
    val paymentPlansState = PaymentPlanRepository.uiState.collectAsState()
    val membershipUiState = MembershipStore.state.collectAsState()
    // Stays null until plans arrive; the plan-list effect below fills it in.
    val selectedPlanId = remember { mutableStateOf<String?>(null) }
    val paymentMethod = remember { mutableStateOf(PaymentMethod.Wechat) }
    // Set to true just before a confirmed payment is started from the PlanActionBar dialog.
    val paySubmitting = remember { mutableStateOf(false) }
    val paymentMessage = remember { mutableStateOf<String?>(null) }
    val paymentResultText = remember { mutableStateOf<String?>(null) }
    // While non-null, the PlanActionBar confirmation is shown for this plan id.
    val pendingPlanId = remember { mutableStateOf<String?>(null) }
    // The number of an order created in mock mode, while its confirmation is up.
    val mockOrder = remember { mutableStateOf<String?>(null) }
    // Keyed on authSessionUi, so a new session object replaces the holder; a plain remember would
    // keep the first value for good.
    val sessionState = remember(authSessionUi) { mutableStateOf(authSessionUi) }

    // The Unit key never changes, so the SDK init block runs once when the screen enters
    // composition and not on recomposition.
    LaunchedEffect(Unit, SdkInitCoroutine(context))
    // Entering logged in brings the membership and the free-membership state up to date.
    LaunchedEffect(sessionState) { OrderCacheSync(context.applicationContext, sessionState).run() }
    // Runs again on every new plan list but only fills an empty selection, so the user's choice
    // survives a refresh. Example: plans [A, B, C] selects B, [A] selects A, and an empty list
    // leaves null.
    LaunchedEffect(paymentPlansState.value.plans) {
        if (selectedPlanId.value == null) {
            selectedPlanId.value = paymentPlansState.value.plans.let { it.getOrNull(1) ?: it.firstOrNull() }?.id
        }
    }
    // Switches to Alipay only when WeChat is explicitly false and Alipay is not explicitly false;
    // null flags keep the WeChat default.
    LaunchedEffect(paymentPlansState.value.wechatEnabled, paymentPlansState.value.alipayEnabled) {
        val state = paymentPlansState.value
        if (state.wechatEnabled == false && state.alipayEnabled != false) {
            paymentMethod.value = PaymentMethod.Alipay
        }
    }

    // Only the first record is checked; an empty record list means inactive.
    val membershipRecord = membershipUiState.value.records.firstOrNull()
    val membershipActive = membershipRecord != null && CardUtils.isActive(membershipRecord)

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = if (compactLayout) 8.dp else 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MembershipBackButton(onBack)
                Spacer(modifier = Modifier.width(4.dp))
                MembershipTopBarTitle()
            }
        },
        containerColor = BackgroundColor,
    ) { innerPadding ->
        MembershipContent(
            compactLayout,
            scope,
            context,
            membershipActive,
            paymentPlansState,
            selectedPlanId,
            paymentMethod,
            paySubmitting,
            paymentMessage,
            mockOrder,
            paymentResultText,
            innerPadding,
            pendingPlanId,
        )
    }

    // Dialogs composed after the Scaffold draw above it, each one only while its state is
    // non-null.
    pendingPlanId.value?.let { pendingId ->
        val selectedPlan = paymentPlansState.value.plans.firstOrNull { it.id == selectedPlanId.value }
        // Confirm clears pendingPlanId first so the dialog closes, marks the flow as submitting
        // and clears the old message; payment starts only if pendingId still matches a plan in the
        // current list.
        PlanActionBar(
            plan = selectedPlan,
            planId = pendingId,
            onConfirm = {
                pendingPlanId.value = null
                paySubmitting.value = true
                paymentMessage.value = null
                paymentPlansState.value.plans.firstOrNull { it.id == pendingId }?.let { plan ->
                    startPayment(plan, scope, context, false, paySubmitting, paymentMessage, mockOrder, paymentResultText)
                }
            },
            onDismiss = { pendingPlanId.value = null },
        )
    }

    // A mock-mode order: its confirmation pays it through process-wechat-purchase (ActivateMembership).
    mockOrder.value?.let { orderNumber ->
        val selectedPlan = paymentPlansState.value.plans.firstOrNull { it.id == selectedPlanId.value }
        // Confirming clears mockOrder before launching, so the dialog closes at once; activation
        // runs in the screen's scope and reports through the same message and result states.
        MockPaymentDialog(
            plan = selectedPlan,
            orderNumber = orderNumber,
            onConfirm = {
                mockOrder.value = null
                scope.launch {
                    ActivateMembership(context, orderNumber, paySubmitting, paymentMessage, paymentResultText).run()
                }
            },
            onClose = { mockOrder.value = null },
        )
    }

    // Both dismissing and confirming clear the text and then leave the screen through onBack.
    paymentResultText.value?.let { resultText ->
        AlertDialog(
            onDismissRequest = {
                paymentResultText.value = null
                onBack()
            },
            confirmButton = {
                TextButton(onClick = {
                    paymentResultText.value = null
                    onBack()
                }) {
                    Text("确定")
                }
            },
            title = { MembershipSuccessTitle() },
            text = { Text(resultText) },
        )
    }
}

/**
 * Modal confirmation that shows the plan title, or the raw planId when plan is null; both the
 * cancel text and an outside tap call onDismiss.
 */
@Composable
fun PlanActionBar(
    plan: PaymentPlan?,
    planId: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(CardColor, RoundedCornerShape(16.dp))
                .padding(20.dp),
        ) {
            Text(plan?.title ?: planId, color = Color.White, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(
                    "取消",
                    color = Color(0xFFAAAAAA),
                    modifier = Modifier.clickable(onClick = onDismiss),
                )
                Text(
                    "确认支付",
                    color = AccentColor,
                    modifier = Modifier.clickable(onClick = onConfirm),
                )
            }
        }
    }
}

/** Radio-style row for choosing a payment method. */
@Composable
@JvmName("StatusChip")
fun StatusChip(
    label: String,
    isSelected: Boolean,
    primaryColor: Color,
    onSelect: () -> Unit,
) {
    // Selection is shown three ways: a lighter background, a 1 dp border in primaryColor, and a
    // filled inner dot.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(if (isSelected) 0xFF2C2A28 else 0xFF1E1D1B))
            .border(
                if (isSelected) 1.dp else 0.dp,
                if (isSelected) primaryColor else Color.Transparent,
                RoundedCornerShape(10.dp),
            )
            .clickable(onClick = onSelect)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An 18 dp ring (RoundedCornerShape(50) makes it a circle); the 10 dp dot inside is drawn
        // only when selected.
        Box(
            modifier = Modifier
                .size(18.dp)
                .border(1.5.dp, if (isSelected) primaryColor else Color(0xFF666666), RoundedCornerShape(50)),
            contentAlignment = Alignment.Center,
        ) {
            if (isSelected) {
                Box(modifier = Modifier.size(10.dp).background(primaryColor, RoundedCornerShape(50)))
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            label,
            color = if (isSelected) Color.White else Color(0xFFAAAAAA),
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
        )
    }
}

/**
 * The whole card is clickable; a selected plan gets a 2 dp accent border, a warmer container and
 * an accent title.
 */
@Composable
fun PlanItem(
    plan: PaymentPlan,
    isSelected: Boolean,
    onButtonClick: () -> Unit,
) {
    val borderColor = if (isSelected) SelectedBorderColor else Color.Transparent
    val containerColor = if (isSelected) Color(0xFF3A3628) else CardColor
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, borderColor, RoundedCornerShape(14.dp))
            .clickable(onClick = onButtonClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                plan.title,
                color = if (isSelected) AccentColor else Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Every path that returns normally calls onResult exactly once: each early failure reports and
 * returns, and the last step reports a single result.
 */
suspend fun startPayment(
    context: Context,
    planId: String,
    channel: String,
    onResult: (AlipayResult) -> Unit,
) {
    // A failed Result ends the flow, reporting the exception message or a fixed fallback text.
    val outcome = AlipayRepository.createOrder(context, planId, channel).getOrElse { error ->
        onResult(FailedResult(error.message ?: "创建订单失败"))
        return
    }
    // A mock order counts as a failure here, whereas launchWechatPay passes mock orders to
    // onNotConfigured.
    if (outcome.mock) {
        onResult(FailedResult("支付宝凭证未配置，无法完成支付"))
        return
    }
    val orderString = outcome.orderString
    if (orderString == null) {
        onResult(FailedResult("服务端未返回 orderString"))
        return
    }

    // pay takes an Activity, so a non-Activity context such as the application context ends the
    // flow with a failure.
    val activity = context as? Activity
    if (activity == null) {
        onResult(FailedResult("无法获取 Activity 上下文"))
        return
    }
    // SDK success alone is not reported: the result of pollPaymentStatus for this outTradeNo is
    // passed on instead. Any other SDK result goes straight to onResult.
    when (val payResult = AlipayRepository.pay(activity, orderString)) {
        is SuccessResult -> {
            onResult(AlipayRepository.pollPaymentStatus(context, outcome.outTradeNo, channel, 5, 3000L))
        }
        else -> onResult(payResult)
    }
}

/**
 * Early exits each call one callback and return; otherwise the outcome of waitForPayResult is
 * mapped to onSuccess, onCancelled or onFailed.
 */
suspend fun launchWechatPay(
    context: Context,
    planId: String,
    channel: String,
    onNotConfigured: (String) -> Unit,
    onSuccess: () -> Unit,
    onCancelled: () -> Unit,
    onFailed: (String) -> Unit,
) {
    val order = WechatPayRepository.createOrder(context, planId, channel).getOrElse { error ->
        onFailed(error.message ?: "创建订单失败")
        return
    }
    val orderId = order.outTradeNo
    val payParamsJson = order.payReqJson
    // A mock order skips the SDK entirely, and only its order id is handed to onNotConfigured.
    if (order.isMock) {
        onNotConfigured(orderId)
        return
    }

    // Malformed JSON, a missing appId and a non-primitive appId all end up as null here, so the
    // blank check below handles every case.
    val appId = try {
        Json.decodeFromString(JsonObject.serializer(), payParamsJson)["appId"]?.jsonPrimitive?.contentOrNull
    } catch (e: Exception) {
        null
    }
    if (appId.isNullOrBlank()) {
        onFailed("服务端未返回微信 AppID")
        return
    }

    // Drop results left over from an earlier payment
    while (WechatPayResultBus.results.tryReceive().isSuccess) {
    }

    val applicationContext = context.applicationContext
    // Parsed a second time to read the PayReq fields; the same text already parsed in the try
    // above.
    val payParams = WechatPayRepository.json.decodeFromString(JsonObject.serializer(), payParamsJson)
    if (appId.isBlank()) {
        Log.w("WechatPayAppIdStore", "[wxpay] save skipped (blank appId)")
    } else {
        // Stores the app id under open_platform_app_id in private wechat_pay_sdk preferences;
        // apply writes it asynchronously.
        applicationContext.applicationContext
            .getSharedPreferences("wechat_pay_sdk", Context.MODE_PRIVATE)
            .edit()
            .putString("open_platform_app_id", appId)
            .apply()
    }
    WxSdk.register(applicationContext, appId)

    // The third argument turns on the SDK's signature check for this app id.
    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(applicationContext, appId, true)
    if (!wxApi.isWXAppInstalled) {
        Log.w("WechatPayRepository", "[wxpay] startWechatPay ABORT 微信未安装 -> emit -1")
        // No request is sent; -1 goes onto the result bus drained above, and the code still goes
        // on to waitForPayResult.
        WechatPayResultBus.results.trySend(-1)
    } else {
        // Each field falls back to an empty string when absent, except packageValue, which
        // defaults to "Sign=WXPay".
        val req = PayReq()
        req.appId = payParams["appId"]?.jsonPrimitive?.contentOrNull ?: ""
        req.partnerId = payParams["partnerId"]?.jsonPrimitive?.contentOrNull ?: ""
        req.prepayId = payParams["prepayId"]?.jsonPrimitive?.contentOrNull ?: ""
        req.packageValue = payParams["packageValue"]?.jsonPrimitive?.contentOrNull ?: "Sign=WXPay"
        req.nonceStr = payParams["nonceStr"]?.jsonPrimitive?.contentOrNull ?: ""
        req.timeStamp = payParams["timeStamp"]?.jsonPrimitive?.contentOrNull ?: ""
        req.sign = payParams["sign"]?.jsonPrimitive?.contentOrNull ?: ""
        // This check only logs; the request is sent whether or not prepayId and sign are blank.
        if (req.prepayId.isBlank() || req.sign.isNullOrBlank()) {
            Log.e(
                "WechatPayRepository",
                "[wxpay] PayReq INVALID prepayId or sign blank — 请核对服务端字段名与值",
            )
        }
        wxApi.sendReq(req)
    }

    // The outcome is looked up by this orderId and channel; a failure passes its message to
    // onFailed.
    when (val waitResult = WechatPayRepository.waitForPayResult(context, orderId, channel)) {
        is WechatPaySuccess -> onSuccess()
        is WechatPayCancelled -> onCancelled()
        is WechatPayFailed -> onFailed(waitResult.message)
    }
}
