/*
 * Captures the arguments of one DropdownMenu call, keeping the first flag word in flags and the
 * second in tag, and replays the call whenever the Compose runtime invokes this lambda. The
 * file-level suppression turns off visibility errors for the file's references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.overlay

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.PopupProperties
import kotlin.jvm.internal.Lambda

// Restart lambda: recomposes the dropdown menu with the captured arguments.
class SurfaceLambda(@JvmField val enabled: Boolean, @JvmField val isSelected: () -> Unit, @JvmField val modifier: Modifier, @JvmField val contentColor: Long, @JvmField val color: ScrollState, @JvmField val selectedColor: PopupProperties, @JvmField val indicatorLeft: Shape, @JvmField val tonalElevation: Long, @JvmField val shadowElevation: Float, @JvmField val width: Float, @JvmField val indicatorColor: BorderStroke?, @JvmField val indicatorTop: Function3<ColumnScope, Composer, Int, Unit>, @JvmField val flags: Int, @JvmField val tag: Int) : Lambda<Any>(2), Function2<Composer, Int, Any> {
    /**
     * The runtime's changed argument goes unused.
     */
    override fun invoke(composer: Composer, changed: Int): Any {
        // flags gets bit 0 set before updateChangedFlags, so the call cannot be skipped. For
        // example, flags 0 becomes 1 and flags 4 becomes 5. tag is passed through
        // updateChangedFlags as is.
        DropdownMenu(
            enabled,
            isSelected,
            modifier,
            contentColor,
            color,
            selectedColor,
            indicatorLeft,
            tonalElevation,
            shadowElevation,
            width,
            indicatorColor,
            indicatorTop,
            composer,
            updateChangedFlags(flags or 1),
            updateChangedFlags(tag)
        )
        return Unit
    }
}
