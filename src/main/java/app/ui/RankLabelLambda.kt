/*
 * Shows a CardRank's count followed by 张 as a Text, for example "3张" for a count of 3. The text is
 * bold when kind is 0 and plain for any other kind, and the RowScope argument is never read.
 */
package app.ui

import app.cards.model.CardRank
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class RankLabelLambda(
    val rank: CardRank,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> {
                Text("${rank.count}张", fontWeight = FontWeight.Bold)
            }
            else -> {
                Text("${rank.count}张")
            }
        }
    }
}
