/*
 * Handles one payload from the rules flow: stores its cards in the shared counter Ref and redraws
 * the panel through HistoryOverlay.renderPanel, passing the text held in the flag Ref.
 */
package app.overlay2

import android.widget.LinearLayout
import android.widget.TextView
import app.brilelin.BrileLinPayload
import java.util.Objects
import kotlin.jvm.internal.Ref

class ProcessResultCoroutine(
    private val overlay: HistoryOverlay,
    private val container: LinearLayout,
    private val title: TextView,
    private val items: ArrayList<*>,
    private val counter: Ref.ObjectRef<Any?>,
    private val flag: Ref.ObjectRef<Any?>,
    private val enabled: Boolean
) {
    suspend fun run(result: BrileLinPayload) {
        val status = result.status
        val cards = result.cards
        Objects.toString(status)
        Objects.toString(cards)
        counter.element = result.cards
        // The flag Ref must hold a String or null; any other value throws ClassCastException here.
        val text = flag.element as String?
        HistoryOverlay.renderPanel(
            enabled,
            container,
            items as ArrayList<Any?>,
            overlay,
            title,
            counter,
            text
        )
    }
}
