// The start: MainActivity shows the 记牌 / 设置 navigation under the title bar, switches tabs, and an open-counter intent brings 记牌 back.
package com.talvovo.cardcounter

import android.content.Intent
import org.junit.Assert.assertFalse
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
        // setup() runs create, start and resume, so the first composition exists before idling.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        AppHost.idle()
        // the title bar names the app on 记牌, whose content starts with the remaining cards
        assertTrue(AppHost.texts(activity).containsAll(listOf("至尊记牌器", "剩余牌按点数与花色", "记牌", "设置")))

        AppHost.click(activity, "设置")
        // Leaving 记牌 drops both its title and its content, so the intent below has something to
        // bring back.
        assertFalse("至尊记牌器" in AppHost.texts(activity))
        assertFalse("剩余牌按点数与花色" in AppHost.texts(activity))

        // newIntent reaches the activity already running rather than a new one; the extra alone
        // must switch back from 设置.
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra(MainActivity.EXTRA_OPEN_COUNTER, true))
        AppHost.idle()
        assertTrue(AppHost.texts(activity).containsAll(listOf("至尊记牌器", "剩余牌按点数与花色")))
    }
}
