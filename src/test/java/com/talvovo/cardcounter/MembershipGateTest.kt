// The membership gate before counting: eligibility by membership or the daily free quota, and free membership claims, against the stand-in.
package com.talvovo.cardcounter

import app.payment.ClaimResult
import app.payment.FreeMembershipService
import app.payment.MembershipExpiryFormatter
import app.payment.MembershipStore
import app.payment.UsageResult
import io.github.jan.supabase.auth.auth
import app.session.SupabaseClientHolder
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/** The stand-in started and the Application on it, with a user signed in as the login screen does it. */
fun signedInStandIn(): SupabaseStandIn =
    StandIn.start().also { StandIn.signIn(it, Robolectric.buildActivity(MainActivity::class.java).setup().get(), "13800138000") }

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MembershipGateTest {
    private lateinit var server: SupabaseStandIn
    private lateinit var userId: String
    private val app get() = StandIn.app

    @Before
    fun signIn() {
        server = signedInStandIn()
        userId = SupabaseClientHolder.createClient(app)!!.auth.currentUserOrNull()!!.id
        runBlocking { MembershipStore.refresh(app, userId) }
    }

    @After
    fun stop() = StandIn.stop(server)

    private fun rows(table: String) = server.tables.getValue(table).map { row -> row.mapValues { it.value.jsonPrimitive.content } }

    @Test
    fun quotaAllowsUpToTheDailyLimitAndMembershipLiftsIt() = runBlocking {
        assertEquals(UsageResult(true, ""), FreeMembershipService.checkEligibility(app, userId))
        repeat(3) { assertEquals(UsageResult(true, ""), FreeMembershipService.consumeDailyQuota(app, userId)) }
        val today = LocalDate.now(ZoneOffset.UTC).toString()
        assertEquals(listOf(mapOf("user_id" to userId, "usage_date" to today, "usage_count" to "3")), rows("daily_usage"))
        assertEquals(UsageResult(false, "今日免费次数已用完，请开通会员或明天再试"), FreeMembershipService.checkEligibility(app, userId))
        assertEquals(UsageResult(false, "今日免费次数已用尽"), FreeMembershipService.consumeDailyQuota(app, userId))

        FreeMembershipService.claimFreeMembership(app, userId)
        assertEquals(UsageResult(true, ""), FreeMembershipService.checkEligibility(app, userId))
    }

    @Test
    fun freeClaimGrantsTheConfiguredDaysShownAsTheExpiry() = runBlocking {
        val format = { at: Instant -> "会员到期：" + MembershipExpiryFormatter.dateFormatter.format(at.plus(3, ChronoUnit.DAYS).atZone(ZoneId.systemDefault())) }
        val before = format(Instant.now())
        assertEquals(ClaimResult(true, "领取成功，已更新会员信息"), FreeMembershipService.claimFreeMembership(app, userId))
        val expiry = MembershipExpiryFormatter.describeExpiry(MembershipStore.state.value.records.single())
        assertTrue(expiry, expiry == before || expiry == format(Instant.now()))
        assertEquals(1, rows("free_member_claims").size)
        assertEquals(ClaimResult(false, "已经领取过，当前会员仍在有效期内"), FreeMembershipService.claimFreeMembership(app, userId))
    }

    @Test
    fun claimPastTheMaximumIsRefused() = runBlocking {
        val earlier = (1..3).map { days -> Instant.now().minus(days * 7L, ChronoUnit.DAYS).toString() }
        earlier.forEach { at -> server.tables.getValue("free_member_claims") += mutableMapOf<String, JsonElement>("user_id" to JsonPrimitive(userId), "claimed_at" to JsonPrimitive(at)) }
        assertEquals(ClaimResult(false, "已达到免费领取上限"), FreeMembershipService.claimFreeMembership(app, userId))
        assertEquals(3, rows("free_member_claims").size)
        assertTrue(rows("user_memberships").isEmpty())
    }
}
