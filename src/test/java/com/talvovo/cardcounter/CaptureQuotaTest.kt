// The capture's quota check against the stand-in: a signed-in user without membership uses one of today's free uses
// (not a free membership claim); at the daily limit the capture is refused and the service stops; membership lifts the limit.
package com.talvovo.cardcounter

import android.content.Context
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.ScreenOrientation
import app.game.ui.CardCounter
import app.payment.FreeMembershipService
import app.payment.MembershipStore
import app.payment.UsageResult
import app.session.SupabaseClientHolder
import app.settings.AppSettings
import com.talvovo.cardcounter.service.CaptureForegroundService
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CaptureQuotaTest {
    private lateinit var server: SupabaseStandIn
    private lateinit var userId: String
    private var controller: ServiceController<CaptureForegroundService>? = null

    @Before
    fun signIn() {
        server = signedInStandIn()
        userId = SupabaseClientHolder.createClient(StandIn.app)!!.auth.currentUserOrNull()!!.id
        // The store is refreshed from the table while it still has no membership rows, so the user
        // starts as free.
        runBlocking { MembershipStore.refresh(StandIn.app, userId) }
    }

    @After
    fun stop() {
        controller?.destroy()
        StandIn.stop(server)
    }

    /**
     * Each day's usage row is read as its count's text, for example "1".
     */
    private fun usage() = server.tables.getValue("daily_usage").map { it.getValue("usage_count").jsonPrimitive.content }

    @Test
    fun accessibilityCaptureUsesOneOfTodaysFreeUses() {
        StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean(AppSettings.KEY_USE_ACCESSIBILITY, true).commit()
        controller = ProjectionGrant.startCapture(GameType.DouDiZhu, 3, CardRank.P3_17, ScreenOrientation.Portrait)
        StandIn.until("capturing") { CardCounter.captureActive.value }
        // One capture uses one free use and creates no claim or membership row.
        assertEquals(listOf("1"), usage())
        assertTrue(server.tables.getValue("free_member_claims").isEmpty())
        assertTrue(server.tables.getValue("user_memberships").isEmpty())
        // this path takes accessibility screenshots: no screen is mirrored
        assertNull(ProjectionGrant.captureDisplay())
    }

    @Test
    fun atTheDailyLimitTheCaptureIsRefusedAndTheServiceStops() {
        // Three uses reach the daily limit before the capture starts.
        runBlocking { repeat(3) { FreeMembershipService.consumeDailyQuota(StandIn.app, userId) } }
        controller = ProjectionGrant.startCapture(GameType.DouDiZhu, 3, CardRank.P3_17, ScreenOrientation.Portrait)
        val service = controller!!.get()
        // The refused start neither adds a use, so the count stays at 3, nor leaves a capture
        // display.
        StandIn.until("the service stopped") { shadowOf(service).isStoppedBySelf }
        assertEquals(listOf("3"), usage())
        assertFalse(CardCounter.hintEnabled.value)
        assertNull(ProjectionGrant.captureDisplay())
    }

    @Test
    fun membershipLiftsTheDailyLimit() = runBlocking {
        repeat(3) { FreeMembershipService.consumeDailyQuota(StandIn.app, userId) }
        // A fourth use after three is refused with this message.
        assertEquals(UsageResult(false, "今日免费次数已用尽"), FreeMembershipService.consumeDailyQuota(StandIn.app, userId))
        FreeMembershipService.claimFreeMembership(StandIn.app, userId)
        // After the claim the use is allowed but not counted: the count is still 3.
        assertEquals(UsageResult(true, ""), FreeMembershipService.consumeDailyQuota(StandIn.app, userId))
        assertEquals(listOf("3"), usage())
    }
}
