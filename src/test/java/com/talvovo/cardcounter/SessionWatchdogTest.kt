// The session watchdog while the app is in the foreground: a valid session keeps the user, a missing one is made again, and a login on another device signs this one out with the notice.
package com.talvovo.cardcounter

import app.rules.RuleDefaults
import app.session.AuthState
import app.session.LoggedIn
import app.session.SessionWatchdog
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SessionWatchdogTest {
    /**
     * Started at construction: JUnit makes a new instance, and so a new server, for each test.
     */
    private val server: SupabaseStandIn = StandIn.start()
    private val phone = "13900139000"

    @After
    fun stop() = StandIn.stop(server)

    private fun sessions() = server.tables.getValue("sessions").map { it.getValue("device_id").jsonPrimitive.content to it.getValue("status").jsonPrimitive.content }

    @Test
    fun watchdogKeepsAValidSessionRemakesAMissingOneAndSignsOutAfterALoginElsewhere() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        StandIn.signIn(server, controller.get(), phone)
        StandIn.until("logged in") { AuthState.value is LoggedIn }
        // The device id the server's session rows carry.
        val device = RuleDefaults.deviceId(StandIn.app)

        // Called directly instead of waiting for the watchdog's own schedule.
        runBlocking { SessionWatchdog.checkSession() }
        assertEquals(listOf(device to "active"), sessions())
        assertEquals(LoggedIn::class, AuthState.value::class)

        // the server lost the session; coming back to the foreground checks at once and makes a new one
        server.tables.getValue("sessions").clear()
        // Stopping the only activity sends the process to the background.
        controller.pause().stop()
        repeat(4) { AppHost.idle() } // the process counts as stopped 700 ms after its last activity stops
        // Coming back triggers the check at once.
        controller.start().resume()
        StandIn.until("the session is made again") { sessions() == listOf(device to "active") }
        assertEquals(LoggedIn::class, AuthState.value::class)

        // the same account logs in on another phone: this one is signed out at its next check
        runBlocking { StandIn.otherDevice(server, phone).postgrest.rpc("create_user_session", buildJsonObject { put("p_device_id", "other-phone") }) }
        runBlocking { SessionWatchdog.checkSession() }
        // AuthState.Success is the logged-out state here.
        StandIn.until("logged out") { AuthState.value == AuthState.Success }
        assertEquals("您的账号已在其他设备登录，请重新登录。", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(device to "expired", "other-phone" to "active"), sessions())
    }
}
