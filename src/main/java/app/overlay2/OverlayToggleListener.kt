/*
 * Click handler that flips a shared boolean to show or collapse the history panel, updating the
 * label text, the panel and status visibility, and the overlay window width together. The flag
 * lives in a Ref, so the same value is shared with the code that created the listener.
 */
package app.overlay2

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talvovo.cardcounter.R
import kotlin.jvm.internal.Ref

class OverlayToggleListener(
    private val state: Ref.BooleanRef,
    private val label: TextView,
    private val panel: LinearLayout,
    private val statusView: TextView,
    private val overlay: HistoryOverlay,
    private val width: Int,
    private val wrapper: Ref.ObjectRef<Any?>
) : View.OnClickListener {
    override fun onClick(view: View) { // (ru) Кнопка открывает или закрывает панель истории.
        state.element = !state.element
        label.text = label.context.getString(
            if (state.element) {
                R.string.overlay_history_toggle_show
            } else R.string.overlay_history_toggle_hide
        )
        // The panel and status line show only while the flag is true.
        panel.visibility =
            if (state.element) View.VISIBLE else View.GONE
        statusView.visibility =
            if (state.element) View.VISIBLE else View.GONE
        // Only when layout params exist: width becomes the full width when open or 48 dp when
        // collapsed, and a failed window update is ignored.
        overlay.overlayParams?.let { params ->
            params.width = (if (state.element) width
                else overlay.dpToPx(48))
            runCatching {
                overlay.windowManager.updateViewLayout(wrapper.element as OverlayRootView, params)
            }
        }
    }
}
