/*
 * Renders a Compose column summarizing which cards remain: a header row with an icon and title,
 * then one text line per rank that still has cards, then one combined joker line. Counts come from
 * a map keyed by Card, and any card missing from the map counts as zero. Standard ranks are summed
 * over the four regular suits, with suitBreakdown supplying the per-suit detail. Jokers are read
 * only under Suit.Joker.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Style
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cards.model.Card
import app.cards.model.Rank
import app.cards.model.Suit
import app.cards.text.suitSymbol
import app.ui.theme.JokerRowColor
import app.ui.theme.RankRowColor
import app.ui.theme.SectionTitleColor

/**
 * Ranks are shown in the order the caller lists them, and a rank whose four-suit total is zero
 * produces no line.
 */
@Composable
internal fun RemainingCardsByRank(
    ranks: List<Rank>,
    remainingCounts: Map<Card, Int>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Outlined.Style,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SectionTitleColor,
            )
            Text(
                text = "剩余牌按点数与花色",
                color = SectionTitleColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        for (rank in ranks) {
            // Example: Spade 2 and Heart 1 for a rank give rankCount 3 and a line like "<label>  ·
            // 剩余 3 张  ·  <spade>×2 <heart>×1".
            val rankCount =
                listOf(Suit.Spade, Suit.Heart, Suit.Club, Suit.Diamond)
                    .sumOf { remainingCounts[Card(it, rank)] ?: 0 }
            if (rankCount > 0) {
                val suitDetail = suitBreakdown(remainingCounts, rank)
                // The separator is added only when the breakdown has text, so no dangling dot
                // appears.
                val suffix = if (suitDetail.isNotEmpty()) "  ·  $suitDetail" else ""
                Text(
                    text = "${rank.label}  ·  剩余 $rankCount 张$suffix",
                    color = RankRowColor,
                    style = MaterialTheme.typography.bodySmall.copy(lineHeight = 20.sp),
                )
            }
        }
        // Jokers are looked up only as Suit.Joker cards, independent of the ranks list, so they
        // get their own row even when ranks omits them.
        val jokerSmallCount = remainingCounts[Card(Suit.Joker, Rank.SmallJoker)] ?: 0
        val jokerBigCount = remainingCounts[Card(Suit.Joker, Rank.BigJoker)] ?: 0
        if (jokerSmallCount > 0 || jokerBigCount > 0) {
            // Only jokers with a positive count are named; for example, small 1 and big 0 yield "
            // ·  小王×1" and a total of 1.
            val jokerDetail =
                if (jokerSmallCount > 0 && jokerBigCount > 0) {
                    "  ·  小王×$jokerSmallCount  大王×$jokerBigCount"
                } else if (jokerSmallCount > 0) {
                    "  ·  小王×$jokerSmallCount"
                } else {
                    "  ·  大王×$jokerBigCount"
                }
            Text(
                text = "王  ·  剩余 ${jokerSmallCount + jokerBigCount} 张$jokerDetail",
                color = JokerRowColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

// Suits that still hold this rank, each as "<suit>×<count>", separated by spaces.
private fun suitBreakdown(
    remainingCounts: Map<Card, Int>,
    rank: Rank,
): String =
    listOf(Suit.Spade, Suit.Heart, Suit.Club, Suit.Diamond)
        .mapNotNull { suit ->
            val count = remainingCounts[Card(suit, rank)] ?: 0
            // Missing and zero entries are both dropped, which keeps absent suits out of the text.
            if (count > 0) "${suitSymbol(suit)}×$count" else null
        }
        .joinToString(" ")
