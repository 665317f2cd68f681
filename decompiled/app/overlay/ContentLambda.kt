/*
 * Holds every argument of one AlertDialog call so the call can be repeated with the same values
 * when the Compose runtime invokes this lambda again. The file-level suppression turns off
 * visibility errors for the file's references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.overlay

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.DialogProperties
import kotlin.jvm.internal.Lambda

// Restart lambda: recomposes the dialog with the captured arguments.
class ContentLambda(@JvmField val onDismiss: () -> Unit, @JvmField val text: Function2<Composer, Int, Unit>, @JvmField val style: Modifier, @JvmField val background: Function2<Composer, Int, Unit>?, @JvmField val overlay: Function2<Composer, Int, Unit>?, @JvmField val secondaryOverlay: Function2<Composer, Int, Unit>?, @JvmField val tertiaryOverlay: Function2<Composer, Int, Unit>?, @JvmField val depth: Shape, @JvmField val opacity: Long, @JvmField val shimmerAlpha: Long, @JvmField val elevation: Long, @JvmField val imageUrl: Long, @JvmField val supportingOpacity: Float, @JvmField val colors: DialogProperties, @JvmField val shape: Int, @JvmField val startOffset: Int, @JvmField val align: Int) : Lambda<Any>(2), Function2<Composer, Int, Any> {
    /**
     * The changed argument is ignored. The flag words come from the captured shape, startOffset
     * and align fields instead.
     */
    override fun invoke(composer: Composer, changed: Int): Any {
        // Setting bit 0 of the first flag word forces the repeated call to run rather than skip.
        // startOffset also goes through updateChangedFlags, while align is passed unchanged.
        AlertDialog(
            onDismiss,
            text,
            style,
            background,
            overlay,
            secondaryOverlay,
            tertiaryOverlay,
            depth,
            opacity,
            shimmerAlpha,
            elevation,
            imageUrl,
            supportingOpacity,
            colors,
            composer,
            updateChangedFlags(shape or 1),
            updateChangedFlags(startOffset),
            align
        )
        return Unit
    }
}
