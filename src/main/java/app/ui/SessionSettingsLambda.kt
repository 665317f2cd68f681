/*
 * Renders a session settings block inside a lazy list item: a title, then a row of equal-weight
 * columns. The left column always holds player-count options from SessionOptionsLambda in mode 1.
 * The right column appears only when showFirstCard is true and holds options from
 * FirstCardOptionsLambda, which also receives numPlayers. Both builders get the same rule, counter
 * state, compact flag, callback, context and view model. They emit their options straight into a
 * FlowRow through its scope, so options wrap onto new lines when they overflow the column width.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.card.ui.ComposeUiUtils.SubtitleText
import app.card.ui.ComposeUiUtils.TitleText
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import cards.rules.CardRule

/**
 * 场次设置：左列为人数选项；[showFirstCard] 为真时右列显示首牌选项。
 */
class SessionSettingsLambda(
    val showFirstCard: Boolean,
    val rule: CardRule,
    val counterState: CounterState,
    val compact: Boolean,
    val onAction: () -> Unit,
    val context: Context,
    val viewModel: GameViewModel,
    val numPlayers: Int,
) {
    /**
     * FlowRow belongs to the experimental layout API, which requires this opt-in.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TitleText("场次设置")
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each column takes weight 1f. When the first-card column is hidden, the player column
            // takes the full row width; when both show, each gets half of the width left after the
            // 12 dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                SubtitleText("人数")
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    SessionOptionsLambda(rule, counterState, compact, onAction, context, viewModel, 1).invoke(this)
                }
            }
            if (showFirstCard) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SubtitleText("首牌")
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        FirstCardOptionsLambda(counterState, compact, onAction, context, viewModel, rule, numPlayers)
                            .invoke(this)
                    }
                }
            }
        }
    }
}
