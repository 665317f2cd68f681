package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.card.ui.ComposeUiUtils
import app.cards.model.GameType
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import cards.rules.CardRule

/**
 * 玩法 / 人数选项内容.
 *
 * [kind] == 0 (游戏玩法): 按行显示 [groups] (List<List<GameType>>) 中的玩法, 当前选中项取自 [selection].
 *
 * [kind] == 1 (人数): 显示 [groups] ([CardRule]) 的候选人数.
 */
class RulesPanelContent(
    val groups: Any?,
    val selection: CounterState,
    val enabled: Boolean,
    val onSelect: () -> Unit,
    val context: android.content.Context,
    val state: GameViewModel,
    val kind: Int,
) {
    // scope: kind == 0 时为调用方的 LazyItemScope, 其余为 FlowRowScope.
    @Composable fun invoke(scope: Any) {
        // kind 0 needs groups as List<List<GameType>>; any other kind needs a CardRule. A
        // mismatched type throws ClassCastException, and the inner element type is only checked
        // when items are read.
        if (kind == 0) {
            ComposeUiUtils.TitleText("游戏玩法")
            // 每块玩法单行 4 等宽槽位: 不足 4 个时用 Spacer 占位.
            val blocks = @Suppress("UNCHECKED_CAST") (groups as List<List<GameType>>)
            Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                blocks.forEach { block ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Items stay enabled. While counting runs (enabled), a click first stops it
                        // through onSelect, then selects.
                        block.forEach { p ->
                            ComposeUiUtils.SelectableItem(
                                text = p.label,
                                selected = p == selection.gameType,
                                onClick = { ResetRecognitionAction(0, state, enabled, onSelect, context, p)() },
                                modifier = Modifier.weight(1f),
                                enabled = true,
                            )
                        }
                        // A full block of 4 adds no Spacer. repeat with a negative count runs zero
                        // times, so blocks over 4 add none.
                        repeat(4 - block.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        } else {
            val list = (groups as CardRule).playerCounts()
            // Highlighting compares against selection.playerCount. While counting runs (enabled), a
            // click first stops it through onSelect.
            list.forEach { n -> ComposeUiUtils.SelectableItem(text = "${n}人", selected = n == selection.playerCount, onClick = { ActionInvoker(state, n, enabled, onSelect, context, 0).invoke() }) }
        }
    }
}
