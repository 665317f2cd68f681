/*
 * Turns launch and re-delivered intents that carry EXTRA_OPEN_COUNTER into increments of a
 * StateFlow counter. The Compose root receives that counter read-only as openCounterEvents. Each
 * request raises the value, so every request emits a new, distinct value.
 */
package com.talvovo.cardcounter

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MainActivity : ComponentActivity() {
    private val counter = MutableStateFlow(0)
    private val counterFlow = counter.asStateFlow()

    companion object {
        const val EXTRA_OPEN_COUNTER = "com.talvovo.cardcounter.EXTRA_OPEN_COUNTER"
    }

    /** 处理计牌器跳转 Intent，计数器 +1 */
    private fun handleCounterIntent(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_OPEN_COUNTER, false)) {
            counter.value = counter.value + 1
            // Removing the extra means a later pass over the same intent object does not count it
            // twice.
            intent.removeExtra(EXTRA_OPEN_COUNTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        handleCounterIntent(intent)

        setContent {
            CardCounterApp(openCounterEvents = counterFlow)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent rather than the launch one.
        setIntent(intent)
        handleCounterIntent(intent)
    }
}
