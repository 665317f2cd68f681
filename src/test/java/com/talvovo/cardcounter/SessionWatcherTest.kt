// The session watcher: 30 days after the code was checked the user is signed out and the capture service stops; a refresh token the server no longer knows logs out and stops the capture service.
package com.talvovo.cardcounter

import android.content.Context
import app.game.ui.CardCounter
import app.session.AuthState
import app.session.LoggedIn
import app.session.SupabaseClientHolder
import com.talvovo.cardcounter.service.CaptureForegroundService
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SessionWatcherTest {
    private lateinit var server: SupabaseStandIn
    private val phone = "13700137000"
    private val prefs get() = StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)

    @After
    fun stop() = StandIn.stop(server)

    private fun signIn() {
        StandIn.signIn(server, Robolectric.buildActivity(MainActivity::class.java).setup().get(), phone)
        StandIn.until("logged in") { AuthState.value is LoggedIn }
    }

    @Test
    fun thirtyDaysAfterTheCodeWasCheckedTheUserIsSignedOut() {
        server = StandIn.start()
        signIn()
        // Turned on before the sign-out; the assertions expect a stop of the capture service.
        CardCounter.hintEnabled.value = true
        // 31 days back, one past the limit: 31 × 86,400,000 = 2,678,400,000 ms, beyond Int, hence
        // 31L.
        prefs.edit().putLong("login_granted_at_ms", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000).commit()
        // Runs the app's start again over the session already stored.
        StandIn.app.onCreate() // the next start finds the stored session
        StandIn.until("logged out") { AuthState.value == AuthState.Success }
        assertNull(SupabaseClientHolder.createClient(StandIn.app)!!.auth.currentSessionOrNull())
        assertFalse(prefs.contains("login_granted_at_ms"))
        // Drains the started services until none is left, so a stop among other starts is still
        // found.
        assertTrue(generateSequence { shadowOf(StandIn.app).nextStartedService }.any { it.action == CaptureForegroundService.ACTION_STOP })
    }

    @Test
    fun aRefreshTokenTheServerNoLongerKnowsLogsOutAndStopsCapture() {
        // A 3-second token expiry forces a refresh within the wait below.
        server = StandIn.start("access_token_expiry_seconds" to 3)
        signIn()
        CardCounter.hintEnabled.value = true
        // the account signs out everywhere from another phone; this one learns it when its token is refreshed
        runBlocking { StandIn.otherDevice(server, phone).auth.signOut(SignOutScope.GLOBAL) }
        StandIn.until("logged out") { AuthState.value == AuthState.Success }
        // Here the stop is the very next service started.
        assertEquals(CaptureForegroundService.ACTION_STOP, shadowOf(StandIn.app).nextStartedService.action)
    }
}
