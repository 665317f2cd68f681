/*
 * Keeps the count columns in step with CardCounter.boardState, building a new
 * OverlayCountsRenderer for each emitted board state and drawing it into the given container and
 * columns.
 */
package app.overlay2

import android.widget.LinearLayout
import android.widget.TextView
import app.game.ui.CardCounter
import kotlinx.coroutines.flow.collectLatest

class ResultsRefreshCoroutine(
    private val container: LinearLayout,
    private val resultsPanelView: HistoryOverlay,
    private val title: TextView,
    private val rankColumn: LinearLayout,
    private val countColumn: LinearLayout,
    private val rows: ArrayList<*>
) {
    suspend fun run() {
        // A newer board state cancels a render still in progress.
        CardCounter.boardState.collectLatest {
            OverlayCountsRenderer(
                container = container,
                overlay = resultsPanelView,
                title = title,
                rankColumn = rankColumn,
                countColumn = countColumn,
                rows = rows as ArrayList<Any?>
            ).run(it)
        }
    }
}
