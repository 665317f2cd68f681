// The 设置 tab through MainActivity: the first-run consent, phone login from the account card (the device's session row, the uid number), a wrong code, sign-out ending the session even when 设置 is left at once, the switches, and the membership card for a guest.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import app.session.AuthState
import app.rules.RuleDefaults
import app.session.LoggedIn
import app.session.SupabaseClientHolder
import app.session.UidHelper
import app.settings.AppSettings
import com.umeng.commonsdk.UMConfigure
import io.github.jan.supabase.auth.auth
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConsentTest {
    private val prefs get() = StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)

    /**
     * Idled so the consent is composed before texts are read.
     */
    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppHost.idle() }

    @Test
    fun firstRunShowsTheConsentAndAcceptingSavesIt() {
        val activity = start()
        assertTrue(listOf("用户协议及隐私政策", "不同意", "同意并继续").all { it in AppHost.texts(activity) })
        assertFalse(prefs.getBoolean("privacy_policy_accepted", false))
        // The agreement box is ticked first, as a user must before agreeing.
        AppHost.clickCheckbox(activity)
        AppHost.click(activity, "同意并继续")
        assertTrue(prefs.getBoolean("privacy_policy_accepted", false))
        assertFalse("同意并继续" in AppHost.texts(activity))
        assertFalse(activity.isFinishing)
        // Umeng's SDK, initialised on accepting, finds its asms library
        StandIn.until("Umeng has initialised") { UMConfigure.getInitStatus() }
        // orEmpty lets a run with no toast at all pass too.
        assertFalse(ShadowToast.getTextOfLatestToast().orEmpty(), ShadowToast.getTextOfLatestToast().orEmpty().startsWith("SDK 初始化失败"))
        // the next start shows none
        assertFalse("同意并继续" in AppHost.texts(start()))
    }

    @Test
    fun decliningClosesTheApp() {
        val activity = start()
        AppHost.click(activity, "不同意")
        // Declining finishes the activity and stores no consent.
        assertTrue(activity.isFinishing)
        assertFalse(prefs.getBoolean("privacy_policy_accepted", false))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1200dp")
class SettingsTabTest {
    private lateinit var server: SupabaseStandIn
    private val phone = "13800138000"
    private val prefs get() = StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)

    /** MainActivity on 设置 (AppHost.openSettings) against a started stand-in. */
    private fun openSettings(): Activity {
        // The server starts per test here, so each test must call openSettings before stop.
        server = StandIn.start()
        return AppHost.openSettings().also { opened = it }.get()
    }

    /**
     * Nullable, so stop can close even when no page was opened.
     */
    private var opened: ActivityController<MainActivity>? = null

    private fun sessions() = server.tables.getValue("sessions").map { row -> row.mapValues { it.value.jsonPrimitive.content } }

    @After
    fun stop() {
        AppHost.close(opened)
        StandIn.stop(server)
    }

    /** The login page from the account card, up to the code the stand-in "sent". */
    private fun requestCode(activity: Activity) {
        AppHost.click(activity, "立即登录")
        assertTrue("登录后解锁全部功能" in AppHost.texts(activity))
        // Field 0 is the first text field on screen: the phone here, the code in logIn.
        AppHost.type(activity, 0, phone)
        AppHost.click(activity, "发送验证码")
        // The masked phone keeps the first three and last four digits: 13800138000 shows as
        // 138****8000.
        StandIn.until("the code is sent") { "验证码已发送至 138****8000" in AppHost.texts(activity) }
        assertTrue(AppHost.texts(activity).any { it.startsWith("重新发送 (") })
    }

    private fun logIn(activity: Activity) {
        requestCode(activity)
        AppHost.type(activity, 0, server.smsCode(phone)!!)
        AppHost.click(activity, "验证并登录")
        StandIn.until("the account card shows the phone") { "138****8000" in AppHost.texts(activity) }
    }

    @Test
    fun loggingInFromTheAccountCardShowsTheMaskedPhone() {
        val activity = openSettings()
        logIn(activity)
        assertTrue(AuthState.value is LoggedIn)
        assertFalse("立即登录" in AppHost.texts(activity))
        assertTrue("退出登录" in AppHost.texts(activity))
        // a session for this device, and the uid number synced
        val userId = server.users.single().getValue("id").jsonPrimitive.content
        assertEquals(listOf(listOf(userId, RuleDefaults.deviceId(StandIn.app), "active")), sessions().map { listOf(it["user_id"], it["device_id"], it["status"]) })
        StandIn.until("uid_number synced") { "uid_number" in server.users.single().getValue("user_metadata").jsonObject }
        assertEquals(UidHelper.generateUidNumber(userId).toString(), server.users.single().getValue("user_metadata").jsonObject.getValue("uid_number").jsonPrimitive.content)
    }

    @Test
    fun aWrongCodeShowsTheErrorAndStaysLoggedOut() {
        val activity = openSettings()
        requestCode(activity)
        // The next code, wrapping and padded to six digits: 123456 gives 123457, 999999 gives
        // 000000.
        val wrong = "%06d".format((server.smsCode(phone)!!.toInt() + 1) % 1_000_000)
        AppHost.type(activity, 0, wrong)
        AppHost.click(activity, "验证并登录")
        // A wrong code is reported with this expiry message.
        StandIn.until("the error shows") { "验证码已过期，请重新获取" in AppHost.texts(activity) }
        assertEquals(AuthState.Success, AuthState.value)
        // A failed login leaves no session row.
        assertEquals(emptyList<Any>(), sessions())
        // 稍后登录 closes the page
        AppHost.click(activity, "稍后登录")
        assertTrue("立即登录" in AppHost.texts(activity))
    }

    @Test
    fun signingOutReturnsTheCardToLogIn() {
        val activity = openSettings()
        logIn(activity)
        // the uid sync's user update would store the session again if it landed after the sign-out
        StandIn.until("uid_number synced") { server.users.single().toString().contains("uid_number") }
        AppHost.click(activity, "退出登录")
        // leaving 设置 at once does not cut the sign-out short
        AppHost.click(activity, "记牌")
        StandIn.until("the sign-out ends") { ShadowToast.getTextOfLatestToast() == "已退出登录" }
        assertEquals(AuthState.Success, AuthState.value)
        AppHost.click(activity, "设置")
        assertTrue("立即登录" in AppHost.texts(activity))
        assertFalse("退出登录" in AppHost.texts(activity))
        // the session ends everywhere
        assertEquals(listOf("expired"), sessions().map { it["status"] })
        assertNull(SupabaseClientHolder.createClient(StandIn.app)!!.auth.currentSessionOrNull())
        // The login time is cleared with the session.
        assertFalse(prefs.contains("login_granted_at_ms"))
    }

    @Test
    fun theSwitchesWriteTheSettingsTheCaptureReads() {
        val activity = openSettings()
        assertFalse(prefs.getBoolean("settings_volume_key_reset", false))
        // Each click writes at once: true after the first, false after the second.
        AppHost.click(activity, "音量键重置")
        assertTrue(prefs.getBoolean("settings_volume_key_reset", false))
        AppHost.click(activity, "使用无障碍截图")
        // Read back through AppSettings.load, the settings the capture uses.
        assertTrue(AppSettings.load(activity).captureOptions.useAccessibility)
        AppHost.click(activity, "音量键重置")
        assertFalse(prefs.getBoolean("settings_volume_key_reset", false))
    }

    @Test
    fun theMembershipCardSendsAGuestToLogIn() {
        val activity = openSettings()
        assertTrue("开通享无限次数记牌" in AppHost.texts(activity))
        AppHost.click(activity, "开通")
        // A guest tapping 开通 gets a toast and is taken to the login page.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertTrue("发送验证码" in AppHost.texts(activity))
    }
}
