// Draws the counting state on the overlay: the status line, and the cards left by rank in the 48 dp column.
package app.overlay2

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.cards.model.Rank
import app.game.ui.OverlayState

/**
 * Draws one OverlayState per run call. The caller keeps rows, so the cells survive between calls.
 */
class OverlayCountsRenderer(
    private val container: LinearLayout,
    private val overlay: HistoryOverlay,
    private val title: TextView,
    private val rankColumn: LinearLayout,
    private val countColumn: LinearLayout,
    private val rows: ArrayList<Any?>,
) {
    fun run(state: OverlayState) {
        // For example, 17 left while waiting for the hand gives "剩余 17 张 · 等待手牌".
        title.text = buildString {
            append("剩余 ").append(state.remainingTotal).append(" 张")
            if (state.awaitingInitialHandSubtract) append(" · 等待手牌")
            if (state.secureBlackout) append(" · 画面受保护，无法识别")
        }
        // High ranks first; a rank the deck lacks has no row.
        val byRank = state.remainingCounts.entries.groupBy { it.key.rank }.mapValues { (_, e) -> e.sumOf { it.value } }
        val ranks = Rank.entries.reversed().filter { it in byRank }
        // One rank label in rankColumn and one count in countColumn per row, made once and reused.
        while (rows.size < ranks.size) {
            val label = cell()
            val count = cell()
            rankColumn.addView(label)
            countColumn.addView(count)
            rows.add(label to count)
        }
        rows.forEachIndexed { i, row ->
            @Suppress("UNCHECKED_CAST")
            val cells = row as Pair<TextView, TextView>
            val (label, count) = cells
            val rank = ranks.getOrNull(i)
            label.visibility = if (rank == null) View.GONE else View.VISIBLE
            count.visibility = label.visibility
            if (rank != null) {
                // getValue cannot miss, because ranks holds only keys of byRank.
                val left = byRank.getValue(rank)
                label.text = when (rank) {
                    Rank.BigJoker -> "大"
                    Rank.SmallJoker -> "小"
                    else -> rank.symbol
                }
                count.text = left.toString()
                // A rank with nothing left is greyed out.
                count.setTextColor(if (left == 0) Color.GRAY else Color.YELLOW)
            }
        }
        container.visibility = if (ranks.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun cell() = TextView(container.context).apply {
        textSize = 12f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // Every cell has the same fixed 22 dp width and the same text size, so the two columns
        // keep equal row heights and labels line up with counts.
        layoutParams = LinearLayout.LayoutParams(this@OverlayCountsRenderer.overlay.dpToPx(22), LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
