// Invites: the invite info of a signed-in user, and binding a code (checked locally, then by the stand-in), which rewards both users once.
package com.talvovo.cardcounter

import androidx.compose.runtime.mutableStateOf
import app.invite.model.InviteInfo
import app.invite.ui.SubmitInviteCoroutine
import app.invite.ui.fetchInviteCoroutine
import app.payment.MembershipStore
import app.session.AuthState
import app.session.SupabaseClientHolder
import app.session.UidHelper
import com.talvovo.cardcounter.invite.InviteRepository
import com.talvovo.cardcounter.invite.InviteUser
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InviteTest {
    private lateinit var server: SupabaseStandIn
    private lateinit var me: String
    private val app get() = StandIn.app
    private val expiry = Instant.now().plus(10, ChronoUnit.DAYS).toString()

    @Before
    fun signIn() {
        server = signedInStandIn()
        me = SupabaseClientHolder.createClient(app)!!.auth.currentUserOrNull()!!.id
        StandIn.until("logged in") { AuthState.value is app.session.LoggedIn }
    }

    @After
    fun stop() = StandIn.stop(server)

    /** Another user of the stand-in, with its uid_number and a membership until [expiry]. */
    private fun user(id: String, phone: String, uid: String) {
        server.users += mutableMapOf(
            "id" to JsonPrimitive(id), "phone" to JsonPrimitive(phone),
            "user_metadata" to JsonObject(mapOf("uid_number" to JsonPrimitive(uid))), "created_at" to JsonPrimitive(Instant.now().toString()),
        )
        membership(id)
    }

    private fun membership(id: String) {
        server.tables.getValue("user_memberships") += mutableMapOf("user_id" to JsonPrimitive(id), "membership_type" to JsonPrimitive("premium"), "expires_at" to JsonPrimitive(expiry))
    }

    private fun expiryOf(id: String) = server.tables.getValue("user_memberships").single { it["user_id"]!!.jsonPrimitive.content == id }["expires_at"]!!.jsonPrimitive.content

    private fun submit(code: String): Triple<Boolean?, String, String> {
        val codeState = mutableStateOf(code)
        val success = mutableStateOf<Boolean?>(null)
        val message = mutableStateOf("")
        runBlocking {
            SubmitInviteCoroutine(app, codeState, mutableStateOf(true), success, message, mutableStateOf(false), mutableStateOf<Any?>(AuthState.value))(this)
        }
        return Triple(success.value, message.value, codeState.value)
    }

    @Test
    fun inviteInfoShowsMyCodeAndMyInvitee() {
        user("b0000000-0000-0000-0000-000000000001", "8613900139001", "2345678")
        server.tables.getValue("invites") += mutableMapOf("user_id" to JsonPrimitive("b0000000-0000-0000-0000-000000000001"), "inviter_id" to JsonPrimitive(me), "reward_days" to JsonPrimitive(7))
        val info = mutableStateOf<InviteInfo?>(null)
        val error = mutableStateOf<String?>("earlier error")
        runBlocking { fetchInviteCoroutine(app, info, mutableStateOf(true), error)(this) }
        assertEquals(null, error.value)
        val expected = InviteInfo(UidHelper.generateUidNumber(me).toString(), null, listOf(InviteUser("86139****9001", "2345678")), 1, 7, 7)
        assertEquals(expected, info.value)
    }

    @Test
    fun bindingAnotherUsersCodeRewardsBothOnceAndShowsTheInviter() {
        user("c0000000-0000-0000-0000-000000000002", "8613700137002", "3456789")
        membership(me)
        assertEquals(Triple(true, "绑定成功，双方各获得7天会员", ""), submit(" 3456789 "))
        val rewarded = Instant.parse(expiry).plus(7, ChronoUnit.DAYS).toString()
        assertEquals(listOf(rewarded, rewarded), listOf(expiryOf(me), expiryOf("c0000000-0000-0000-0000-000000000002")))
        assertEquals(rewarded, MembershipStore.state.value.records.single().expiresAt)
        assertEquals(InviteUser("86137****7002", "3456789"), runBlocking { InviteRepository.getInviteInfo(app) }.inviter)

        assertEquals(Triple(false, "您已填写过邀请码", "3456789"), submit("3456789"))
        assertEquals(false to "邀请码格式不正确，请输入7位数字", submit("345678").let { it.first to it.second })
        assertEquals(false to "不能填写自己的邀请码", submit(UidHelper.generateUidNumber(me).toString()).let { it.first to it.second })
        assertEquals(rewarded, expiryOf(me))
    }
}
