// GameScreenContent's top bar (the recognition-region page's): its title slot and its colour.
package app.ui

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composable
import app.theme.AppTheme

internal object GameScreenSlots {
    /** 识别区配置 */
    val topBarTitle: @Composable () -> Unit = uncheckedCast(composableLambdaInstance(0x47534354, true, SharedSlotContent.recognitionRegionDialog))
}

/**
 * A getter, so each read goes to AppTheme.panelBackground instead of keeping the value from first
 * access.
 */
internal val TopBarContainerColor get() = AppTheme.panelBackground
