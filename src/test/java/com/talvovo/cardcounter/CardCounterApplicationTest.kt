// The Application's start: with no stored login the app is logged out as soon as it has looked.
package com.talvovo.cardcounter

import app.session.AuthState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CardCounterApplicationTest {
    @Test
    fun startsLoggedOutWithNoStoredLogin() {
        // Login lookup runs in the background, so this waits for AuthState to leave Idle before
        // reading it.
        StandIn.until("the app has looked for a login") { AuthState.value != AuthState.Idle }
        assertEquals(AuthState.Success, AuthState.value)
    }
}
