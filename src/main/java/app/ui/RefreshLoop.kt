/*
 * Scrolls a BringIntoViewRequester's target into view from a coroutine, gated by a Boolean state.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import app.card.ui.ComposeUiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
class RefreshLoop(
    private val requester: BringIntoViewRequester,
    private val enabledState: MutableState<Boolean>
) {
    // 状态为真时稍等片刻，再把目标移入可见区域
    suspend fun CoroutineScope.run() {
        // The state is read once, so a change during the delay does not stop the scroll.
        if (!ComposeUiUtils.getBooleanValue(enabledState)) return
        delay(48L)
        // null asks for the whole bounds of the target.
        requester.bringIntoView(null)
    }
}
