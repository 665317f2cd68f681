package app.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.card.ui.ComposeUiUtils
import app.cards.model.CardRank
import app.cards.model.GameType
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import cards.rules.CardRule

/**
 * 「初始手牌张数」选项, 逐项输出 [ComposeUiUtils.SelectableItem].
 *
 * - 斗地主: 按人数取 [CardRank.listForPlayerCount] 的候选.
 * - 其他玩法: 用 [CardRule.cardCounts] 的候选张数列表.
 *
 * @param selection [CounterState], 读 [gameType]/[douDzhuDealPreset]/[initialHandCardCount]/[playerCount].
 * @param countSource [CardRule], 提供候选张数.
 * @param index 传给 [CardRule.cardCounts] 的参数.
 */
class CardCountSelector(
    val selection: CounterState,
    val enabled: Boolean,
    val onSelect: () -> Unit,
    val context: android.content.Context,
    val state: GameViewModel,
    val countSource: CardRule,
    val index: Int,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable fun FlowRowScope.invoke() {
        // Dou Dizhu offers deal presets derived from the player count and matches on the preset
        // itself. The other game types match on a plain card count.
        if (selection.gameType == GameType.DouDiZhu) {
            CardRank.listForPlayerCount(selection.playerCount).forEach { p ->
                ComposeUiUtils.SelectableItem(
                    text = "${p.label}张",
                    selected = selection.douDzhuDealPreset == p,
                    onClick = { ResetRecognitionAction(1, state, enabled, onSelect, context, p)() },
                )
            }
        } else {
            // Candidates depend on index. While counting runs (enabled), a click first stops it.
            val counts = countSource.cardCounts(index)
            counts.forEach { n -> ComposeUiUtils.SelectableItem(text = "${n}张", selected = n == selection.initialHandCardCount, onClick = { ActionInvoker(state, n, enabled, onSelect, context, 1).invoke() }) }
        }
    }

    /** Draws the options into [scope], as the 场次设置 row calls it. */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmName("drawIn")
    @Composable operator fun invoke(scope: FlowRowScope) = with(scope) { invoke() }
}
