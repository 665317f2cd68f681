/*
 * Applies one play-history value: saves its display data into the counter Ref, then redraws the
 * panel with HistoryOverlay.renderPanel using the flag Ref and that display data.
 */
package app.overlay2

import android.widget.LinearLayout
import android.widget.TextView
import app.game.ui.PlayHistoryUi
import kotlin.jvm.internal.Ref

class StateUpdateCoroutine(
    private val overlay: HistoryOverlay,
    private val container: LinearLayout,
    private val title: TextView,
    private val items: ArrayList<*>,
    private val counter: Ref.ObjectRef<Any?>,
    private val flag: Ref.ObjectRef<Any?>,
    private val enabled: Boolean
) {
    suspend fun run(result: PlayHistoryUi) {
        val display = result.display
        // Stored before rendering, so other readers of the Ref see the value being drawn.
        counter.element = display
        HistoryOverlay.renderPanel(
            enabled,
            container,
            items as ArrayList<Any?>,
            overlay,
            title,
            flag,
            display
        )
    }
}
