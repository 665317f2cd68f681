// Starts the app in its host: starts the Supabase stand-in, points the settings at it, starts the Application and MainActivity against it, accepts the first-run consent as a user does, lets them settle and saves the window as target/screens/app.png.
package com.talvovo.cardcounter

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics let the saved screenshot hold drawn pixels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val server = StandIn.start()
        println("Supabase stand-in: ${server.url}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.idle()
        // The consent box is checked before its button is tapped, as a user does.
        AppHost.clickCheckbox(activity)
        AppHost.click(activity, "同意并继续")
        println("App window: ${AppHost.texts(activity)}")
        println("Saved ${AppHost.screenshot(activity, "app").absolutePath}")
        StandIn.stop(server)
    }
}
