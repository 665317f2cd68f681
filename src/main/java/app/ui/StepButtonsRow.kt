/*
 * Lays out two equal-width buttons with an 8 dp gap. Each is bound to an OptionToggle built with
 * position 0 or 1 and enabled by the matching flag.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 两个并排的选项按钮
 */
class StepButtonsRow(
    private val hasPrevious: Boolean,
    private val onClick: (Int) -> Unit,
    private val items: List<Any>,
    private val index: Int,
    private val hasNext: Boolean
) {
    @Composable
    fun LazyItemScope.invoke() {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keyed on its inputs, the toggle is rebuilt only when one of them changes, so
            // recompositions with the same values reuse the same onClick instance.
            val firstClick = remember(hasPrevious, onClick, items, index) {
                OptionToggle(hasPrevious, onClick, items, index, 0)
            }
            // The first button is enabled by hasPrevious, and the second one by hasNext.
            Button(
                onClick = firstClick,
                modifier = Modifier.weight(1f),
                enabled = hasPrevious,
                content = ListSlots.firstOptionLabel
            )
            // Like the first toggle, but keyed on hasNext instead of hasPrevious, since that is
            // the flag it receives.
            val secondClick = remember(hasNext, onClick, items, index) {
                OptionToggle(hasNext, onClick, items, index, 1)
            }
            Button(
                onClick = secondClick,
                modifier = Modifier.weight(1f),
                enabled = hasNext,
                content = ListSlots.secondOptionLabel
            )
        }
    }
}
