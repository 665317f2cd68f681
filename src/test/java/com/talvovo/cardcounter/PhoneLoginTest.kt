// Phone login: a code from the stand-in's SMS signs in with a session for this device and the uid number synced; a wrong code is refused; sign-out clears it all.
package com.talvovo.cardcounter

import android.content.Context
import app.rules.RuleDefaults
import app.session.AuthState
import app.session.LoggedIn
import app.session.PhoneLoginManager
import app.session.SupabaseClientHolder
import app.session.UidHelper
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthRestException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PhoneLoginTest {
    private lateinit var server: SupabaseStandIn
    private val phone = "13800138000"

    @Before
    fun start() {
        server = StandIn.start()
        StandIn.until("the app has checked its login") { AuthState.value == AuthState.Success }
    }

    @After
    fun stop() = StandIn.stop(server)

    private fun signIn(code: (String) -> String = { it }): String? {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return StandIn.signIn(server, activity, phone, code)
    }

    private fun sessions() = server.tables.getValue("sessions").map { row -> row.mapValues { it.value.jsonPrimitive.content } }

    @Test
    fun signInWithTheSmsCodeLogsInWithASessionForThisDevice() {
        val sessionId = signIn()
        StandIn.until("logged in") { AuthState.value is LoggedIn }
        val userId = server.users.single().getValue("id").jsonPrimitive.content
        assertEquals(LoggedIn(phone, userId), AuthState.value)
        assertEquals(
            listOf(mapOf("id" to sessionId, "user_id" to userId, "device_id" to RuleDefaults.deviceId(StandIn.app), "status" to "active")),
            sessions().map { it - "created_at" },
        )
        StandIn.until("uid_number synced") { "uid_number" in server.users.single().getValue("user_metadata").jsonObject }
        assertEquals(
            UidHelper.generateUidNumber(userId).toString(),
            server.users.single().getValue("user_metadata").jsonObject.getValue("uid_number").jsonPrimitive.content,
        )
    }

    @Test
    fun aWrongCodeIsRefused() {
        assertThrows(AuthRestException::class.java) { signIn { code -> "%06d".format((code.toInt() + 1) % 1_000_000) } }
        assertEquals(AuthState.Success, AuthState.value)
        assertEquals(emptyList<Any>(), sessions())
    }

    @Test
    fun signOutClearsTheSessionEverywhere() {
        signIn()
        StandIn.until("logged in") { AuthState.value is LoggedIn }
        // the uid sync's user update would store the session again if it landed after the sign-out
        StandIn.until("uid_number synced") { "uid_number" in server.users.single().getValue("user_metadata").jsonObject }
        runBlocking { PhoneLoginManager(StandIn.app).clearSession() }
        StandIn.until("logged out") { AuthState.value == AuthState.Success }
        assertEquals(listOf("expired"), sessions().map { it["status"] })
        assertNull(SupabaseClientHolder.createClient(StandIn.app)!!.auth.currentSessionOrNull())
        val prefs = StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
        assertFalse(prefs.contains("login_granted_at_ms"))
    }
}
