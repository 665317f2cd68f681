// The start: MainActivity shows the 记牌 / 设置 navigation, switches tabs, and an open-counter intent brings 记牌 back.
package com.talvovo.cardcounter

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Test
    fun navigationSwitchesTabsAndOpenCounterReturnsToCounting() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        AppHost.idle()
        // the tab content shows the selected tab's name beside the two navigation labels
        assertEquals(2, AppHost.texts(activity).count { it == "记牌" })
        assertTrue(AppHost.texts(activity).contains("设置"))

        AppHost.click(activity, "设置")
        assertEquals(2, AppHost.texts(activity).count { it == "设置" })

        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra(MainActivity.EXTRA_OPEN_COUNTER, true))
        AppHost.idle()
        assertEquals(2, AppHost.texts(activity).count { it == "记牌" })
    }
}
