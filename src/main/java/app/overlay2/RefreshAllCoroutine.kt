/*
 * Starts the overlay's long-running subscriptions in a caller-supplied scope: the card-count panel
 * always, and the move-history and hint panels only when enabled is true. Each subscription runs
 * in its own child coroutine, so they update independently and all stop when the scope is
 * cancelled. The history and hint subscriptions share the same summary container, title view, list
 * and Ref holders, so both write into one panel.
 */
package app.overlay2

import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class RefreshAllCoroutine(
    private val enabled: Boolean,
    private val container: LinearLayout,
    private val resultsPanelView: HistoryOverlay,
    private val title: TextView,
    private val rankColumn: LinearLayout,
    private val countColumn: LinearLayout,
    private val rows: ArrayList<*>,
    private val counter: Ref.ObjectRef<Any?>,
    private val summary: LinearLayout,
    private val list: ArrayList<*>,
    private val bidDec: TextView,
    private val discardRow: Ref.ObjectRef<Any?>
) {
    /**
     * Returns right after launching; the work continues in the scope.
     */
    fun run(scope: CoroutineScope) {
        scope
            .launch { // (ru) Основной refresh подписывает панель на состояние игры.
                ResultsRefreshCoroutine(
                    container,
                    resultsPanelView,
                    title,
                    rankColumn,
                    countColumn,
                    rows
                ).run()
            }
        // When disabled, only the counts panel is refreshed.
        if (enabled) {
            scope
                .launch { // (ru) Подписка на историю ходов раунда.
                    ShowPanelCoroutine(
                        resultsPanelView,
                        summary,
                        bidDec,
                        list,
                        counter,
                        discardRow,
                        enabled
                    ).run()
                }
            scope
                .launch { // (ru) Подписка на подсказки ИИ.
                    PanelLoadCoroutine(
                        resultsPanelView,
                        summary,
                        bidDec,
                        list,
                        discardRow,
                        counter,
                        enabled
                    ).run()
                }
        }
    }
}
