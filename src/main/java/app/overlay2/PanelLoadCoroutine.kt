/*
 * Subscribes the panel to CardCounter.rulesCopy and hands each emitted payload to a fresh
 * ProcessResultCoroutine, which stores its cards and redraws the panel.
 */
package app.overlay2

import android.widget.LinearLayout
import android.widget.TextView
import app.game.ui.CardCounter
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

class PanelLoadCoroutine(
    private val overlay: HistoryOverlay,
    private val container: LinearLayout,
    private val title: TextView,
    private val items: ArrayList<*>,
    private val counter: Ref.ObjectRef<Any?>,
    private val flag: Ref.ObjectRef<Any?>,
    private val enabled: Boolean
) {
    suspend fun run() {
        // collectLatest cancels a render still running when a newer value arrives, so only the
        // latest payload finishes.
        CardCounter.rulesCopy.collectLatest {
            ProcessResultCoroutine(
                overlay = overlay,
                container = container,
                title = title,
                items = items as ArrayList<Any?>,
                counter = counter,
                flag = flag,
                enabled = enabled
            ).run(it)
        }
    }
}
