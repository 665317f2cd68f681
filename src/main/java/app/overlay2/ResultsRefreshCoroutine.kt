package app.overlay2

import android.widget.LinearLayout
import android.widget.TextView
import app.game.ui.CardCounter
import kotlinx.coroutines.flow.collectLatest

class ResultsRefreshCoroutine(
    private val container: LinearLayout,
    private val resultsPanelView: HistoryOverlay,
    private val title: TextView,
    private val items: LinearLayout,
    private val flag: LinearLayout,
    private val panel: ArrayList<*>
) {
    suspend fun run() {
        // Runs until the calling coroutine is cancelled. collectLatest cancels an unfinished block
        // when a newer board state arrives.
        CardCounter.boardState.collectLatest {
            BoxGroup(
                container = container,
                overlay = resultsPanelView,
                title = title,
                items = items,
                flag = flag,
                panel = panel as ArrayList<Any?>
            ).run(it)
        }
    }
}
