// The floating overlay over the game (TYPE_APPLICATION_OVERLAY): the cards left by rank, each seat's plays and the coach's
// advice, with 新一局; it collapses to a 48 dp strip and lays itself out again on rotation. OverlayProvider holds the one instance.
package app.overlay2

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.accessibility.TaskRunnable
import com.talvovo.cardcounter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * overlayView and overlayParams are null whenever no window is added; show sets both together and
 * hide clears both together.
 */
class HistoryOverlay(private val context: Context) {
    val windowManager: WindowManager = context.getSystemService(WindowManager::class.java)!!

    /** The main thread's handler: the window is only touched there. */
    val handler = Handler(Looper.getMainLooper())
    var overlayParams: WindowManager.LayoutParams? = null
    var overlayView: OverlayRootView? = null

    /** The configuration orientation the window was last laid out for. */
    var orientation = context.resources.configuration.orientation

    /** Whether the history panel is open; shared with the toggle, kept across hide and show. */
    val expanded = Ref.BooleanRef().apply { element = true }

    private val orientationListener = OrientationListener(this)
    private var scope: CoroutineScope? = null

    /**
     * Rounds to the nearest pixel. At density 2.75, 22 dp is 60.5 + 0.5, giving 61 px, and 48 dp
     * is 132 + 0.5, giving 132 px.
     */
    fun dpToPx(dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Adds the window (once) and starts drawing the counting state into it. Main thread only. */
    fun show() {
        // A second show does nothing, so there is only ever one window and one registration of the
        // listener.
        if (overlayView != null) return
        val width = dpToPx(EXPANDED_WIDTH_DP)
        val root = OverlayRootView(context)
        val frame = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            background = GradientDrawable().apply {
                // The literal is above Int's range, so it is a Long; toInt keeps the same 32 ARGB
                // bits.
                setColor(0xCC202020.toInt())
                cornerRadius = dpToPx(8).toFloat()
            }
        }
        // The 48 dp strip: the toggle above the cards left by rank (rank labels in items, counts in flag).
        val side = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val label = text(12f).apply {
            gravity = Gravity.CENTER
            setPadding(0, dpToPx(6), 0, dpToPx(6))
            setText(if (expanded.element) R.string.overlay_history_toggle_show else R.string.overlay_history_toggle_hide)
        }
        val container = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val rankColumn = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val countColumn = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        container.addView(rankColumn)
        container.addView(countColumn)
        // The strip is a fixed 48 dp, the same width the collapsed window gets.
        side.addView(label, LinearLayout.LayoutParams(dpToPx(48), LinearLayout.LayoutParams.WRAP_CONTENT))
        side.addView(container)
        // The history panel beside it: the status line, one row per seat, the coach's advice and 新一局.
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
        }
        val title = text(13f)
        val summary = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val bidDec = text(12f).apply {
            setTextColor(Color.GREEN)
            visibility = View.GONE
        }
        val newRound = text(13f).apply {
            text = "新一局"
            setPadding(0, dpToPx(6), 0, dpToPx(2))
            setOnClickListener { view ->
                executor.execute(BackgroundTask(context, view as TextView))
                // A new round starts without the debug records of the last one.
                executor.execute(BackgroundTask(context, 1))
            }
        }
        panel.addView(title)
        panel.addView(summary)
        panel.addView(bidDec)
        panel.addView(newRound)
        frame.addView(side)
        frame.addView(panel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(frame)
        val wrapper = Ref.ObjectRef<Any?>().apply { element = root }
        label.setOnClickListener(OverlayToggleListener(expanded, label, panel, title, this, width, wrapper))
        // The panel opens in whatever state expanded already holds, so a hide and show keeps it
        // open or shut.
        panel.visibility = if (expanded.element) View.VISIBLE else View.GONE
        title.visibility = panel.visibility
        // The window is 240 dp wide when expanded, else only the 48 dp strip.
        val params = WindowManager.LayoutParams(
            if (expanded.element) width else dpToPx(48),
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT,
        ).apply {
            // TOP|START makes y an offset from the top edge, here 80 dp down; relayout clamps it
            // later.
            gravity = Gravity.TOP or Gravity.START
            y = dpToPx(80)
        }
        // addView throws if the overlay permission is missing; the fields below are set only after
        // it succeeds.
        windowManager.addView(root, params)
        overlayView = root
        overlayParams = params
        // The orientation is read again here because the device may have rotated while the window
        // was hidden and the listener unregistered.
        orientation = context.resources.configuration.orientation
        context.registerComponentCallbacks(orientationListener)
        // Main.immediate draws at once when already on the main thread. SupervisorJob keeps one
        // failed child from cancelling the rest. hide cancels this scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        RefreshAllCoroutine(
            true, container, this, title, rankColumn, countColumn, ArrayList<Any?>(), Ref.ObjectRef(),
            summary, ArrayList<Any?>(), bidDec, Ref.ObjectRef(),
        ).run(scope)
        this.scope = scope
    }

    /** 新一局 from the app (as the overlay's 新一局): the round reset and the debug records' clean-up, off the main thread. */
    fun newRound() {
        executor.execute(BackgroundTask(context, 0))
        executor.execute(BackgroundTask(context, 1))
    }

    /** Removes the window and stops drawing into it; [immediate] removes it at once, else after a short fade. */
    fun hide(immediate: Boolean) {
        val view = overlayView ?: return
        // The fields are cleared before removal, so a show during the fade builds a new window
        // instead of returning early.
        overlayView = null
        overlayParams = null
        // Drawing stops before the view leaves the window.
        scope?.cancel()
        scope = null
        context.unregisterComponentCallbacks(orientationListener)
        if (immediate) {
            windowManager.removeViewImmediate(view)
        } else {
            // The faded view stays on screen for those 150 ms and is removed only when the
            // animation ends.
            view.animate().alpha(0f).setDuration(150L).withEndAction { windowManager.removeView(view) }.start()
        }
    }

    /** After a rotation: keeps the window on the new screen, lays it out again and fades it back in. */
    fun relayout() {
        val view = overlayView ?: return
        val params = overlayParams ?: return
        val screenHeight = context.resources.displayMetrics.heightPixels
        // coerceIn throws when max is below min, so the bound is floored at 0 for a window taller
        // than the screen. With a 1080 px screen, a 400 px window and y 900, y becomes 680.
        params.y = params.y.coerceIn(0, maxOf(0, screenHeight - view.height))
        windowManager.updateViewLayout(view, params)
        handler.post(TaskRunnable(3, view))
    }

    private fun text(size: Float) = TextView(context).apply {
        textSize = size
        setTextColor(Color.WHITE)
    }

    companion object {
        const val EXPANDED_WIDTH_DP = 240

        @Volatile
        var instance: HistoryOverlay? = null
        val lock = Any()

        /** The round reset and the debug-records clean-up run here, off the main thread. */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Draws the history panel: one sideways-scrolling row per line of [text] (a seat's plays),
         * as wide as its text, kept scrolled to its end (the latest play), and the coach's advice from [hint] under them.
         */
        @JvmStatic
        fun renderPanel(
            enabled: Boolean,
            container: LinearLayout,
            items: ArrayList<Any?>,
            overlay: HistoryOverlay,
            title: TextView,
            hint: Ref.ObjectRef<Any?>,
            text: String?,
        ) {
            container.visibility = if (enabled) View.VISIBLE else View.GONE
            // Blank lines are dropped, and null text gives no lines, so every row is hidden.
            val lines = text?.split('\n')?.filter { it.isNotEmpty() }.orEmpty()
            // Rows only grow. Surplus rows are hidden, not removed, and are reused when more lines
            // come.
            while (items.size < lines.size) {
                val row = HorizontalScrollView(container.context).apply { isHorizontalScrollBarEnabled = false }
                row.addView(overlay.text(12f).apply { isSingleLine = true }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                container.addView(row)
                items.add(row)
            }
            items.forEachIndexed { i, item ->
                val row = item as HorizontalScrollView
                val line = lines.getOrNull(i)
                row.visibility = if (line == null) View.GONE else View.VISIBLE
                if (line != null) {
                    (row.getChildAt(0) as TextView).text = line
                    row.post(TaskRunnable(4, row))
                }
            }
            // A null or empty advice hides the title rather than showing the bare prefix.
            val advice = hint.element as String?
            title.text = if (advice.isNullOrEmpty()) "" else "AI 建议：$advice"
            title.visibility = if (advice.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
