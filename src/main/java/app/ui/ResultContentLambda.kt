/*
 * Lays out the result screen body as a LazyColumn that fills the screen, with 16 dp gaps between
 * items. All twenty-two constructor values are forwarded in the same order to ResultItemsLambda,
 * whose instance serves as the list's content block. That instance is remembered, so the
 * LazyColumn receives the same content object across recompositions until one of the keys changes.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * 结果页主体：在 [padding] 内放置列表，列表项由 [ResultItemsLambda] 生成。
 */
class ResultContentLambda(
    val selectedIndex: Int,
    val requestId: Long,
    val requestState: MutableState<*>,
    val sessionState: MutableState<*>,
    val replayState: MutableState<*>,
    val resultState: MutableState<*>,
    val previewState: MutableState<*>,
    val statusState: MutableState<*>,
    val jsonState: MutableState<*>,
    val deviceIdState: MutableState<*>,
    val screenState: ResultScreenState,
    val scope: CoroutineScope,
    val context: Context,
    val hostContext: Context,
    val mediaType: String,
    val rawJson: String,
    val displayedJson: String,
    val items: List<*>,
    val onAction: () -> Unit,
    val onSelect: (Int) -> Unit,
    val enabled: Boolean,
    val expanded: Boolean,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // 状态对象 resultState…deviceIdState 不作为重建键
        val content: LazyListScope.() -> Unit = remember(
            onAction, items, enabled, onSelect, selectedIndex, expanded,
            requestState, sessionState, replayState, screenState,
            scope, context, mediaType, hostContext, rawJson, requestId, displayedJson,
        ) {
            ResultItemsLambda(
                selectedIndex, requestId, requestState, sessionState, replayState, resultState, previewState,
                statusState, jsonState, deviceIdState, screenState, scope, context, hostContext, mediaType, rawJson,
                displayedJson, items, onAction, onSelect, enabled, expanded,
            )
        }
        // The padding calls apply in order: the scaffold insets first, then 16 dp more inside
        // them.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = content,
        )
    }
}
