// Payments: plans from app_config, and a WeChat order that the stand-in's billing reports unpaid until the test marks it paid.
package com.talvovo.cardcounter

import app.payment.CardUtils
import app.payment.MembershipStore
import app.payment.PayResult
import app.payment.PaymentPlanRepository
import app.payment.WechatPayRepository
import app.session.SupabaseClientHolder
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn
import stubs.supabase.markPaid

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PaymentTest {
    private lateinit var server: SupabaseStandIn
    private lateinit var token: String
    private val app get() = StandIn.app

    @Before
    fun signIn() {
        server = signedInStandIn()
        token = SupabaseClientHolder.createClient(app)!!.auth.currentAccessTokenOrNull()!!
    }

    @After
    fun stop() = StandIn.stop(server)

    @Test
    fun plansLoadFromAppConfig() = runBlocking {
        PaymentPlanRepository.loadPlans(app)
        val state = PaymentPlanRepository.uiState.value
        assertEquals(null, state.error)
        assertEquals(listOf("monthly" to "¥18.00", "yearly" to "¥128.00", "lifetime" to "¥298.00"), state.plans.map { it.id to it.priceText() })
        assertEquals(listOf(false, true, true), listOf(state.isMockMode, state.wechatEnabled, state.alipayEnabled))
    }

    @Test
    fun wechatOrderStaysUnpaidAndEndsNotPaid() = runBlocking {
        val order = WechatPayRepository.createOrder(app, "monthly", token).getOrThrow()
        assertFalse(order.isMock)
        assertEquals("Sign=WXPay", Json.decodeFromString(JsonObject.serializer(), order.payReqJson)["packageValue"]!!.jsonPrimitive.content)

        val result = WechatPayRepository.pollUntilPaid(app, order.outTradeNo, token, maxRetries = 2, intervalMs = 10)
        assertEquals("支付状态确认超时，请稍后在设置页刷新会员状态", (result as PayResult.Failure).message)
        // mock mode is off in app_config: the mock confirmation grants nothing either
        assertEquals("未开启模拟支付", (WechatPayRepository.confirmMockPayment(app, order.outTradeNo, token) as PayResult.Failure).message)
        assertTrue(server.tables.getValue("user_memberships").isEmpty())
    }

    @Test
    fun orderMarkedPaidMakesTheMembershipActive() = runBlocking {
        val order = WechatPayRepository.createOrder(app, "yearly", token).getOrThrow()
        server.markPaid(order.outTradeNo)
        assertEquals(PayResult.Success, WechatPayRepository.pollUntilPaid(app, order.outTradeNo, token, maxRetries = 1, intervalMs = 10))
        val record = MembershipStore.state.value.records.single()
        assertTrue(CardUtils.isActive(record))
        assertEquals("premium", record.membershipType)
    }
}
