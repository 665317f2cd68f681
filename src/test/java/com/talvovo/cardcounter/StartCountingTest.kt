// Starting to count from the 记牌 tab: login and the membership gate (the free membership claim), the overlay and accessibility prompts, the
// countdown and the screen-capture consent whose result shows the overlay and starts the capture.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.provider.Settings
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.cards.model.ScreenOrientation
import app.game.ui.CardCounter
import app.game.ui.OverlayState
import app.overlay2.HistoryOverlay
import app.overlay2.OverlayProvider
import app.payment.MembershipExpiryFormatter
import app.session.AuthState
import app.session.AuthStateHolder
import app.settings.AppSettings
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import stubs.supabase.SupabaseStandIn
import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole 记牌 tab to be composed
@Config(sdk = [35], qualifiers = "w411dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCountingTest {
    private val app get() = StandIn.app
    private var server: SupabaseStandIn? = null
    private var service: ServiceController<CaptureForegroundService>? = null

    private val overlayPrompt = "需要开启「显示在其他应用上层」权限"
    private val a11yPrompt = "需要开启「无障碍」权限"

    @After
    fun reset() {
        // The activity goes first, then the service and the overlay. CardCounter and
        // HistoryOverlay keep static state, which is reset here so it does not reach the next
        // test.
        AppHost.close(opened)
        service?.destroy()
        HistoryOverlay.instance?.hide(true)
        HistoryOverlay.instance = null
        CardCounter.hintEnabled.value = false
        CardCounter.stateRef.value = OverlayState()
        // The server is stopped last, then the looper runs what the teardown posted.
        server?.let { StandIn.stop(it) }
        AppHost.idle()
    }

    private var opened: ActivityController<MainActivity>? = null

    /**
     * The controller is kept so reset can close it; idle runs the work the first setup posted.
     */
    private fun open(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened = it }.get().also { AppHost.idle() }

    /** A signed-in user (no membership) on the 记牌 tab; with [overlays] the app may draw over other apps. */
    private fun signedIn(overlays: Boolean): Activity {
        server = signedInStandIn()
        // Sets what Settings.canDrawOverlays reports, so the overlay prompt shows or not.
        ShadowSettings.setCanDrawOverlays(overlays)
        return open()
    }

    /**
     * For example, countdown(3) is "3 秒后开始 · 取消", the tappable text while counting.
     */
    private fun countdown(seconds: Int) = "$seconds 秒后开始 · 取消"

    @Test
    fun startWithoutTheOverlayPermissionRaisesThePromptAndOpensTheSystemPage() {
        val activity = signedIn(overlays = false)
        AppHost.click(activity, "开始记牌")
        StandIn.until("the overlay prompt") { overlayPrompt in AppHost.texts(activity) }
        AppHost.click(activity, "去开启")
        // nextStartedActivity removes the intent, so each started page can be read only once.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.action)
        assertEquals("package:${app.packageName}", page.dataString)
        assertFalse(overlayPrompt in AppHost.texts(activity))
        assertFalse(countdown(3) in AppHost.texts(activity))
    }

    @Test
    fun accessibilityPathWithItsServiceOffRaisesTheAccessibilityPrompt() {
        // Written before the activity opens, so the tab takes the accessibility path from the
        // start.
        app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit().putBoolean(AppSettings.KEY_USE_ACCESSIBILITY, true).commit()
        val activity = signedIn(overlays = true)
        AppHost.click(activity, "开始记牌")
        StandIn.until("the accessibility prompt") { a11yPrompt in AppHost.texts(activity) }
        assertFalse(countdown(3) in AppHost.texts(activity))
        AppHost.click(activity, "去开启")
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertFalse(a11yPrompt in AppHost.texts(activity))
    }

    @Test
    fun startCountsDownAndTheConsentStartsTheCaptureWithTheSetup() {
        val activity = signedIn(overlays = true)
        AppHost.click(activity, "五十K")
        AppHost.click(activity, "13张")
        AppHost.click(activity, "开始记牌")
        StandIn.until("the countdown") { countdown(3) in AppHost.texts(activity) }
        // Seeing 3 and then 2 shows that the count ticks in real time, not all at once.
        StandIn.until("one second later") { countdown(2) in AppHost.texts(activity) }
        // peek leaves the intent queued for the nextStartedActivityForResult read below.
        StandIn.until("the consent asked for") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(activity).nextStartedActivityForResult.intent
        // filterEquals compares action, data, type, component and categories, not extras.
        assertTrue(consent.filterEquals(app.getSystemService(MediaProjectionManager::class.java)!!.createScreenCaptureIntent()))
        // Until the consent answers, the button still reads 开始记牌.
        assertTrue("开始记牌" in AppHost.texts(activity))

        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, ProjectionGrant.consent())
        AppHost.idle()
        assertNotNull(OverlayProvider.getInstance(app).overlayView)
        assertTrue("停止记牌" in AppHost.texts(activity))
        val start = shadowOf(app).nextStartedService
        assertEquals(CaptureForegroundService.ACTION_START, start.action)
        assertEquals(Activity.RESULT_OK, start.getIntExtra(CaptureForegroundService.EXTRA_RESULT_CODE, 0))
        // A null entry means the preset extra is absent.
        assertEquals(
            listOf(GameType.WuYiLingK.name, null, RecognitionProfile.GENERAL.name, ScreenOrientation.Landscape.name),
            listOf(CaptureForegroundService.EXTRA_GAME, CaptureForegroundService.EXTRA_PRESET, CaptureForegroundService.EXTRA_PROFILE, CaptureForegroundService.EXTRA_ORIENTATION)
                .map { start.getStringExtra(it) },
        )
        assertEquals(4, start.getIntExtra(CaptureForegroundService.EXTRA_PLAYERS, 0))
        // the service runs in the foreground with that setup: 4 hands of 13 from one deck (54 cards, as the tab counts them)
        service = Robolectric.buildService(CaptureForegroundService::class.java, start).create().startCommand(0, 1)
        assertEquals(CaptureForegroundService.NOTIFICATION_ID, shadowOf(service!!.get()).lastForegroundNotificationId)
        assertEquals(listOf(4, 13, 54), CardCounter.stateRef.value.let { listOf(it.playerCount, it.initialHandCardCount, it.remainingTotal) })
        // no 斗地主 deal preset goes with it (nor into a recognition record)
        assertNull(CardCounter.stateRef.value.douDzhuDealPreset)
    }

    @Test
    fun aCancelledCountdownOrARefusedConsentStartsNothing() {
        val activity = signedIn(overlays = true)
        AppHost.click(activity, "开始记牌")
        // Any second matches, since the count may have moved past 3 by the first poll.
        StandIn.until("the countdown") { AppHost.texts(activity).any { it.endsWith("秒后开始 · 取消") } }
        AppHost.click(activity, AppHost.texts(activity).first { it.endsWith("秒后开始 · 取消") })
        assertTrue("开始记牌" in AppHost.texts(activity))
        // Real time passes, so a countdown left running would have ticked on; none of it may reach
        // the consent.
        Thread.sleep(1500)
        AppHost.idle()
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        assertTrue("开始记牌" in AppHost.texts(activity))

        AppHost.click(activity, "开始记牌")
        StandIn.until("the consent asked for") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // A refusal comes back as RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        AppHost.idle()
        assertNull(OverlayProvider.getInstance(app).overlayView)
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(CardCounter.hintEnabled.value)
    }

    @Test
    fun aNonMembersFirstStartClaimsTheFreeMembership() {
        val activity = signedIn(overlays = true)
        // Computed again at the check, since the date three days out can change while the test
        // runs; either day is accepted.
        val expiry = { "会员到期：" + MembershipExpiryFormatter.dateFormatter.format(ZonedDateTime.now().plusDays(3)) }
        val before = expiry()
        AppHost.click(activity, "开始记牌")
        StandIn.until("the countdown") { AppHost.texts(activity).any { it.endsWith("秒后开始 · 取消") } }
        AppHost.click(activity, "设置")
        val texts = AppHost.texts(activity)
        assertTrue(texts.toString(), before in texts || expiry() in texts)
    }

    @Test
    fun aRefusedClaimShowsItsMessageAndStartsNothing() {
        val activity = signedIn(overlays = true)
        val claims = server!!.tables.getValue("free_member_claims")
        val userId = server!!.users.single().getValue("id").jsonPrimitive.content
        val claim = { at: Instant -> mutableMapOf<String, JsonElement>("user_id" to JsonPrimitive(userId), "claimed_at" to JsonPrimitive(at.toString())) }
        // A claim today gives the daily refusal; three claims 7, 14 and 21 days ago give the limit
        // refusal.
        for ((earlier, refusal) in listOf(listOf(0L) to "今天已经领取过免费会员", listOf(7L, 14L, 21L) to "已达到免费领取上限")) {
            // Cleared each round, so the first case's claim does not count in the second.
            claims.clear()
            earlier.forEach { days -> claims += claim(Instant.now().minus(days, ChronoUnit.DAYS)) }
            AppHost.click(activity, "开始记牌")
            StandIn.until("the refusal") { ShadowToast.getTextOfLatestToast() == refusal }
            AppHost.idle()
            assertFalse(countdown(3) in AppHost.texts(activity))
            assertNull(shadowOf(activity).peekNextStartedActivityForResult())
            // Neither refusal may grant a membership.
            assertTrue(server!!.tables.getValue("user_memberships").isEmpty())
        }
        // the server refuses the claim itself: the claim is not kept
        claims.clear()
        server!!.functions["claim-free-membership"] = { JsonObject(mapOf("success" to JsonPrimitive(false), "error" to JsonPrimitive("服务繁忙"))) }
        AppHost.click(activity, "开始记牌")
        StandIn.until("the refusal") { ShadowToast.getTextOfLatestToast() == "服务繁忙" }
        assertTrue(claims.isEmpty())
    }

    @Test
    fun aLoggedOutStartIsSentToLogIn() {
        server = StandIn.start()
        ShadowSettings.setCanDrawOverlays(true)
        val activity = open()
        // Waits for AuthStateHolder to settle on Success before the tap; start stored no session.
        StandIn.until("logged out") { AuthStateHolder.stateFlow.value == AuthState.Success }
        AppHost.click(activity, "开始记牌")
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // the login page is drawn over the tabs
        assertFalse("实时记牌" in AppHost.texts(activity))
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }
}
