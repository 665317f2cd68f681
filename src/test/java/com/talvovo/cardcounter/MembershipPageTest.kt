// The membership page (AuthPaymentScreen), opened from 设置, against the stand-in: the plans, WeChat and Alipay orders, a WeChat payment polled until paid, mock mode, a paid order.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.payment.CardUtils
import app.payment.FreeMembershipService
import app.payment.MembershipStore
import app.payment.PaymentPlanRepository
import app.payment.UiState
import app.payment.WechatPayRepository
import app.session.AuthState
import app.session.SupabaseClientHolder
import app.ui.FeedbackType
import com.talvovo.cardcounter.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.a as MMessageChecksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.supabase.SupabaseStandIn
import stubs.supabase.markPaid

/** Opens and drives the membership page: MainActivity, 设置, the settings card's 开通超级会员, as a signed-in user does. */
object MembershipPage {
    /**
     * Every page opened is kept so closeAll can close them all after each test; one test opens
     * two.
     */
    private val pages = mutableListOf<ActivityController<MainActivity>>()

    /** Opens the page and waits until it has loaded the plans and, entering logged in, refreshed the membership states. */
    fun open(): Activity {
        // Accepting the policy first skips the first-run consent; commit writes at once, before
        // the activity reads it.
        StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { pages += it }.get()
        AppHost.idle()
        AppHost.click(activity, "设置")
        // entering 设置 logged in refreshes the membership states too: the page's own refresh comes after it
        StandIn.until("设置 has refreshed the membership") { !MembershipStore.state.value.loading && !FreeMembershipService.state.value.loading }
        // Snapshots compared by identity: each state must be a new object, so states already idle
        // from before cannot pass the wait.
        val before = listOf(PaymentPlanRepository.uiState.value, MembershipStore.state.value, FreeMembershipService.state.value)
        AppHost.click(activity, "开通超级会员")
        StandIn.until("the page has loaded") {
            val now = listOf(PaymentPlanRepository.uiState.value, MembershipStore.state.value, FreeMembershipService.state.value)
            // All three must have changed and stopped loading; checking loading alone could pass
            // before the page's refresh started.
            now.indices.all { now[it] !== before[it] } &&
                !PaymentPlanRepository.uiState.value.isLoading && !MembershipStore.state.value.loading && !FreeMembershipService.state.value.loading
        }
        return activity
    }

    /** Closes the pages (AppHost.close). */
    fun closeAll() {
        // AppHost.close takes the controllers as varargs.
        AppHost.close(*pages.toTypedArray())
        pages.clear()
    }

    /** The Compose nodes of every window: the page's and its dialogs'. */
    private fun nodes(): List<SemanticsNode> {
        val windows = WindowManagerGlobal.getInstance()
        // Parents come before their children, so first() below finds the outermost node holding
        // the text.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Dialogs have windows of their own, hence every root view; views without a Compose root
        // are skipped.
        return windows.viewRootNames.mapNotNull { AppHost.composeRoot(windows.getRootView(it)) }
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Unmerged nodes carry only their own Text, so a text is found on the node that holds it.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Clicks the nearest clickable node that holds [text] or has it below it, in any window. */
    fun click(text: String) {
        // first() throws when no node holds the text; the walk climbs to the nearest ancestor with
        // an OnClick.
        var node: SemanticsNode? = nodes().first { text in it.texts() }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // Fails here when nothing up the chain is clickable.
        AppHost.tap(node!!)
    }

    /**
     * A substring match, so a prefix such as "支付失败（" finds the full message.
     */
    fun waitFor(text: String) = StandIn.until("'$text' shows") { texts().any { text in it } }
}

@RunWith(RobolectricTestRunner::class)
// tall enough for the 设置 list's settings card to be composed
@Config(sdk = [35], qualifiers = "w411dp-h1200dp")
class MembershipPageTest {
    private lateinit var server: SupabaseStandIn
    private lateinit var userId: String
    private val app get() = StandIn.app

    @Before
    fun signIn() {
        server = signedInStandIn()
        // The id of the signed-in user, which the order rows must carry.
        userId = SupabaseClientHolder.createClient(app)!!.auth.currentUserOrNull()!!.id
        // The session alone is not enough: the tests need AuthState to have caught up.
        StandIn.until("logged in") { AuthState.value is app.session.LoggedIn }
    }

    @After
    fun stop() {
        MembershipPage.closeAll()
        StandIn.stop(server)
    }

    /**
     * Each JSON value is flattened to its string content, so numbers and strings compare as text.
     */
    private fun orders() = server.tables.getValue("payment_orders").map { row -> row.mapValues { it.value.jsonPrimitive.content } }

    private fun config(key: String, value: String) {
        // first() throws if the key is not a row of app_config; the value is replaced in the
        // server's table at once.
        server.tables.getValue("app_config").first { it["key"]!!.jsonPrimitive.content == key }["value"] = JsonPrimitive(value)
    }

    /**
     * Active means at least one record passes CardUtils.isActive.
     */
    private fun membershipActive() = MembershipStore.state.value.records.any { CardUtils.isActive(it) }

    @Test
    fun pageListsTheSeededPlansWithTheSecondSelected() {
        MembershipPage.open()
        val texts = MembershipPage.texts()
        listOf(
            "月度会员", "有效期 30 天，续费顺延", "¥18.00", "年度会员", "推荐", "有效期 365 天，续费顺延", "¥128.00",
            "终身会员", "一次购买，永久有效", "¥298.00", "支付方式", "微信支付", "支付宝",
        ).forEach { assertTrue(it, it in texts) }
        // the pay button names the selected plan's price, and WeChat while both methods are on
        assertTrue(texts.toString(), "立即支付 ¥128.00（微信支付）" in texts)
        // A fresh sign-in has no membership yet.
        assertFalse("✓ 会员生效中，续费可延长有效期" in texts)
    }

    @Test
    fun wechatOrderIsCreatedWithTheAccessTokenAndEndsNotPaid() {
        MembershipPage.open()
        MembershipPage.click("立即支付 ¥128.00（微信支付）")
        // WeChat is not installed here
        MembershipPage.waitFor("微信支付失败（errCode=-1）")
        // the stand-in takes the order's user from the bearer token
        val order = orders().single()
        // "yearly" is the plan selected on opening.
        assertEquals(listOf(userId, "yearly", "wechat", "pending"), listOf(order["user_id"], order["product_id"], order["provider"], order["status"]))
        // No membership row while the order is unpaid.
        assertTrue(server.tables.getValue("user_memberships").isEmpty())
        assertFalse(membershipActive())
        assertTrue("立即支付 ¥128.00（微信支付）" in MembershipPage.texts())
    }

    @Test
    fun wechatOrderThatTheProviderMarksPaidIsSeenByPolling() {
        // WeChat installed: a package of its name, signing certificate and pay entry
        val wechat = PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI") }
            }
        }
        // Installed before open, so WeChat is present when the page loads.
        shadowOf(app.packageManager).installPackage(wechat)
        MembershipPage.open()
        // the user pays in WeChat, which the provider's notice tells the stand-in, and WeChat returns to the app: paid
        val wechatReturns = Thread {
            // This thread is not the main one, so it polls without running the main looper.
            StandIn.until("the request to WeChat", idle = false) { shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
            // Paid before WeChat returns, so polling after the return finds paid.
            server.markPaid(orders().single()["out_trade_no"]!!)
            val content = "weixin://sendresp"
            val result = Intent(app, WXPayEntryActivity::class.java).putExtras(Bundle().also { PayResp().apply { errCode = 0 }.toBundle(it) })
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", MMessageChecksum.a(content, Build.SDK_INT, "com.tencent.mm"))
            // Posted to the main looper, where Robolectric activities are driven.
            Handler(Looper.getMainLooper()).post { Robolectric.buildActivity(WXPayEntryActivity::class.java, result).create() }
        }.apply { start() }
        MembershipPage.click("立即支付 ¥128.00（微信支付）")
        // The return is posted before waiting for the success text.
        wechatReturns.join()
        // the page polls the order's status: paid
        MembershipPage.waitFor("支付成功")
        assertTrue("开通成功" in MembershipPage.texts())
        // nextStartedActivity takes what peekNextStartedActivity only looked at.
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)
        assertTrue(membershipActive())
    }

    @Test
    fun alipayAsksForConfirmationThenReportsThePayTaskFailure() {
        MembershipPage.open()
        MembershipPage.click("支付宝")
        MembershipPage.click("立即支付 ¥128.00（支付宝）")
        // No order exists before the confirmation.
        assertTrue(orders().isEmpty())
        MembershipPage.click("确认支付")
        // no Alipay app here: PayTask answers with a failure status
        MembershipPage.waitFor("支付失败（")
        val order = orders().single()
        assertEquals(listOf(userId, "yearly", "alipay", "pending"), listOf(order["user_id"], order["product_id"], order["provider"], order["status"]))
        assertFalse(membershipActive())
    }

    @Test
    fun mockModeConfirmationActivatesTheMembership() {
        // Set before open, so the page loads with mock mode on.
        config("android_payment_mock_mode", "true")
        MembershipPage.open()
        MembershipPage.click("立即支付 ¥128.00（微信支付）")
        MembershipPage.waitFor("订单号：")
        assertTrue("订单号：" + orders().single()["out_trade_no"] in MembershipPage.texts())
        MembershipPage.click("确认支付")
        MembershipPage.waitFor("开通成功！会员已激活")
        assertTrue("开通成功" in MembershipPage.texts())
        assertTrue(membershipActive())
        assertEquals("paid", orders().single()["status"])
        assertTrue("✓ 会员生效中，续费可延长有效期" in MembershipPage.texts())
        // 确定 closes the page: the membership card of 设置 shows the expiry
        MembershipPage.click("确定")
        val texts = MembershipPage.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("会员到期：") } && "续费" in texts)
    }

    @Test
    fun mockConfirmationIsRefusedOnceMockModeIsOff() {
        config("android_payment_mock_mode", "true")
        MembershipPage.open()
        MembershipPage.click("立即支付 ¥128.00（微信支付）")
        MembershipPage.waitFor("订单号：")
        // Turned off after the order exists: the confirmation meets the current config.
        config("android_payment_mock_mode", "false")
        MembershipPage.click("确认支付")
        MembershipPage.waitFor("未开启模拟支付")
        assertFalse("开通成功" in MembershipPage.texts())
        // The refused confirmation leaves the order unpaid.
        assertEquals("pending", orders().single()["status"])
        assertFalse(membershipActive())
    }

    @Test
    fun enteringLoggedInShowsAnOrderPaidSince() {
        val token = SupabaseClientHolder.createClient(app)!!.auth.currentAccessTokenOrNull()!!
        // An order made and paid before the page ever opens.
        val order = runBlocking { WechatPayRepository.createOrder(app, "monthly", token).getOrThrow() }
        server.markPaid(order.outTradeNo)
        // Emptied so active records can come only from the refresh on entering.
        MembershipStore.state.value = UiState()
        MembershipPage.open()
        assertTrue(membershipActive())
        assertTrue("✓ 会员生效中，续费可延长有效期" in MembershipPage.texts())
        // the free-membership state is read too
        assertEquals(3, FreeMembershipService.state.value.config?.dailyFreeLimit)
    }

    @Test
    fun methodChoiceFollowsTheEnabledMethods() {
        config("android_wechat_pay_enabled", "false")
        MembershipPage.open()
        var texts = MembershipPage.texts()
        // With only Alipay on, the method choice is hidden and the button names Alipay.
        assertFalse("支付方式" in texts)
        assertTrue(texts.toString(), "立即支付 ¥128.00（支付宝）" in texts)

        config("android_alipay_pay_enabled", "false")
        // A second page; the first stays in pages until closeAll.
        MembershipPage.open()
        texts = MembershipPage.texts()
        assertFalse(texts.any { it.startsWith("立即支付") })
        MembershipPage.click("暂未开放线上支付，点击联系客服开通")
        // With neither method on, the button opens the feedback link instead.
        assertEquals(FeedbackType.FEEDBACK.url, shadowOf(app).nextStartedActivity.dataString)
    }
}

/** WeChat's signing certificate, which the WeChat SDK checks an installed WeChat against. */
private const val WECHAT_CERTIFICATE =
    "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
