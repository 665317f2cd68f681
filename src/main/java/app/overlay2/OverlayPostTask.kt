// A task the overlay posts to its main-thread handler: 0 hides it at once, 1 lays it out again after a rotation and fades it back in.
package app.overlay2

class OverlayPostTask(
    private val overlay: HistoryOverlay,
    private val mode: Int,
) : Runnable {
    override fun run() {
        // Any mode other than 0, not only 1, lays the window out again.
        when (mode) {
            0 -> overlay.hide(true)
            else -> overlay.relayout()
        }
    }
}
