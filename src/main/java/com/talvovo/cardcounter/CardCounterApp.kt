// The app's root: the 记牌 / 设置 bottom navigation and the selected tab.
package com.talvovo.cardcounter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.Screen
import app.ui.ScreenContent2
import kotlinx.coroutines.flow.StateFlow

@Composable
fun CardCounterApp(openCounterEvents: StateFlow<Int>) {
    var screen by remember { mutableStateOf(Screen.Counting) }
    // Each open request from the overlay brings the counting tab forward.
    LaunchedEffect(openCounterEvents) {
        openCounterEvents.collect { screen = Screen.Counting }
    }
    MaterialTheme {
        Scaffold(
            bottomBar = rememberComposableLambda(0x43434e42, true, ScreenContent2(screen, { screen = it }, 1)) as @Composable () -> Unit,
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(if (screen == Screen.Counting) "记牌" else "设置")
            }
        }
    }
}
