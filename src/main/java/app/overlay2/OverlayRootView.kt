// The overlay window's root view: the one view added to the WindowManager, faded out and in on rotation.
package app.overlay2

import android.content.Context
import android.widget.FrameLayout

/**
 * Adds nothing to FrameLayout; the type only narrows what overlayView can hold.
 */
class OverlayRootView(context: Context) : FrameLayout(context)
