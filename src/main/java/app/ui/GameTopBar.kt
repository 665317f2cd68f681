// The live counter screen's top bar: back, the game's name, and 停止.
package app.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.game.ui.CounterState

/**
 * TopAppBar is experimental in Material 3, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GameTopBar(state: CounterState, onBack: () -> Unit, onStop: () -> Unit) {
    // The container is transparent, so whatever is behind the bar shows through; back and 停止 reuse
    // the shared GameBarSlots content.
    TopAppBar(
        title = { Text(state.gameType.label, fontWeight = FontWeight.Bold) },
        navigationIcon = { IconButton(onClick = onBack, content = uncheckedCast(GameBarSlots.tintedBackIcon)) },
        actions = { TextButton(onClick = onStop, content = uncheckedCast(GameBarSlots.stopButton)) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
    )
}
