// The invite page through MainActivity (设置 → 邀请好友) against the stand-in: my code, count and invitee; copy and share; binding a code, its refusals.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.payment.MembershipStore
import app.session.AuthState
import app.session.SupabaseClientHolder
import app.session.UidHelper
import io.github.jan.supabase.auth.auth
import kotlinx.serialization.json.JsonObject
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
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
// tall enough for the 设置 list's settings card to be composed
@Config(sdk = [35], qualifiers = "w411dp-h1200dp")
class InviteTest {
    private lateinit var server: SupabaseStandIn
    private lateinit var me: String
    private val app get() = StandIn.app
    /**
     * Ten days ahead, so every membership given here is active; Instant.toString() gives ISO-8601.
     */
    private val expiry = Instant.now().plus(10, ChronoUnit.DAYS).toString()
    private var opened: ActivityController<MainActivity>? = null

    @Before
    fun signIn() {
        server = signedInStandIn()
        // My user id from the signed-in client; myCode is derived from it.
        me = SupabaseClientHolder.createClient(app)!!.auth.currentUserOrNull()!!.id
        StandIn.until("logged in") { AuthState.value is app.session.LoggedIn }
    }

    @After
    fun stop() {
        AppHost.close(opened)
        StandIn.stop(server)
    }

    /** MainActivity, 设置, 邀请好友, until the page has loaded my code. */
    private fun openInvitePage(): MainActivity {
        // Stored before the activity is built, since that is when it can be read.
        app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened = it }.get()
        AppHost.idle()
        AppHost.click(activity, "设置")
        AppHost.click(activity, "邀请好友")
        // The page is ready once my code shows.
        StandIn.until("the page has loaded") { myCode in AppHost.texts(activity) }
        return activity
    }

    /**
     * The 7-digit code others type is derived from my user id.
     */
    private val myCode get() = UidHelper.generateUidNumber(me).toString()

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

    private fun bind(id: String, inviter: String) {
        server.tables.getValue("invites") += mutableMapOf("user_id" to JsonPrimitive(id), "inviter_id" to JsonPrimitive(inviter), "reward_days" to JsonPrimitive(7))
    }

    /**
     * single() fails unless the user has exactly one membership row.
     */
    private fun expiryOf(id: String) = server.tables.getValue("user_memberships").single { it["user_id"]!!.jsonPrimitive.content == id }["expires_at"]!!.jsonPrimitive.content

    /** Types [code], binds it and returns the result dialog's title and message, closing it with 确定. */
    private fun submit(activity: Activity, code: String): Pair<String, String> {
        AppHost.type(activity, 0, code)
        AppHost.click(activity, "绑定")
        StandIn.until("the result shows") { "确定" in AppHost.texts(activity) }
        val texts = AppHost.texts(activity)
        val title = texts.first { it == "绑定成功" || it == "绑定失败" }
        // The message is the text right after the title.
        val result = title to texts[texts.indexOf(title) + 1]
        AppHost.click(activity, "确定")
        return result
    }

    @Test
    fun invitePageShowsMyCodeTheCountAndMyInvitee() {
        user("b0000000-0000-0000-0000-000000000001", "8613900139001", "2345678")
        bind("b0000000-0000-0000-0000-000000000001", me)
        val activity = openInvitePage()
        val texts = AppHost.texts(activity)
        // The count shows just before its label.
        assertEquals("1", texts[texts.indexOf("已邀请好友") - 1])
        assertEquals("7", texts[texts.indexOf("累计奖励天数") - 1])
        // The phone keeps its first 5 and last 4 digits: 8613900139001 shows as 86139****9001.
        assertTrue(listOf("我邀请的好友", "86139****9001", "UID 2345678", "填写邀请码").all { it in texts })
        assertFalse("我的邀请人" in texts)
        // back returns to 设置
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        assertTrue("邀请好友" in AppHost.texts(activity))
        assertFalse(myCode in AppHost.texts(activity))
    }

    @Test
    fun copyAndShareHandOutMyCode() {
        val activity = openInvitePage()
        AppHost.click(activity, "复制")
        assertEquals(myCode, activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast())
        AppHost.click(activity, "分享")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("填写我的邀请码【$myCode】可领取7天会员"))
    }

    @Test
    fun bindingAnotherUsersCodeRewardsBothAndShowsTheInviter() {
        user("c0000000-0000-0000-0000-000000000002", "8613700137002", "3456789")
        // Gives me a membership row for the reward to extend; expiryOf(me) needs exactly one.
        membership(me)
        val activity = openInvitePage()
        // The spaces around the code are trimmed before binding.
        assertEquals("绑定成功" to "绑定成功，双方各获得7天会员", submit(activity, " 3456789 "))
        // Both memberships move 7 days past [expiry].
        val rewarded = Instant.parse(expiry).plus(7, ChronoUnit.DAYS).toString()
        assertEquals(listOf(rewarded, rewarded), listOf(expiryOf(me), expiryOf("c0000000-0000-0000-0000-000000000002")))
        StandIn.until("the membership is refreshed") { MembershipStore.state.value.records.singleOrNull()?.expiresAt == rewarded }
        // the page loads again: my inviter in place of the code field
        StandIn.until("the inviter shows") { "我的邀请人" in AppHost.texts(activity) }
        val texts = AppHost.texts(activity)
        assertTrue(listOf("86137****7002", "UID 3456789").all { it in texts })
        assertFalse("填写邀请码" in texts)
        assertEquals("7", texts[texts.indexOf("累计奖励天数") - 1])
    }

    @Test
    fun ownShortAndSecondCodesAreRefusedWithTheMessage() {
        user("d0000000-0000-0000-0000-000000000003", "8613600136003", "4567890")
        val activity = openInvitePage()
        assertEquals("绑定失败" to "不能填写自己的邀请码", submit(activity, myCode))
        assertEquals("绑定失败" to "邀请码格式不正确，请输入7位数字", submit(activity, "456789"))
        // bound meanwhile on another device: the page still offers the field
        bind(me, "d0000000-0000-0000-0000-000000000003")
        assertEquals("绑定失败" to "您已填写过邀请码", submit(activity, "4567890"))
        // A refused code stays in the field.
        assertEquals(listOf("4567890"), AppHost.fields(activity))
        // Only the invite written above; none of the refused binds added a row.
        assertEquals(1, server.tables.getValue("invites").size)
    }
}
