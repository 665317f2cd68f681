/*
 * Captures the arguments of one DropdownMenuContent call and replays them each time Compose
 * invokes this lambda with a composer and changed flags. The fields are read-only vals, so
 * different values need a new instance.
 */
package app.overlay

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import kotlin.jvm.internal.Lambda

// Content lambda: skips when unchanged, otherwise emits the menu content.
class ContentSlotLambda(@JvmField val infiniteTransition: Modifier, @JvmField val targetX: MutableTransitionState<Boolean>, @JvmField val offset: MutableState<TransformOrigin>, @JvmField val shimmerAlpha: ScrollState, @JvmField val scanSpeed: Shape, @JvmField val textColor: Long, @JvmField val thickness: Float, @JvmField val enabled: Float, @JvmField val onColor: BorderStroke?, @JvmField val modifier: Function3<ColumnScope, Composer, Int, Unit>) : Lambda<Any>(2), Function2<Composer, Int, Any> {
    override fun invoke(composer: Composer, changed: Int): Any {
        // Only the low two bits are checked. changed = 2 with a skipping composer keeps the
        // previous output. changed = 3 or 0 gives a masked value other than 2, so the content is
        // emitted again, as it also is for 2 when the composer is not skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            DropdownMenuContent(
                infiniteTransition,
                targetX,
                offset,
                shimmerAlpha,
                scanSpeed,
                textColor,
                thickness,
                enabled,
                onColor,
                modifier,
                composer,
                384
            )
        }
        // Unit is returned because the class implements Function2 with an Any result.
        return Unit
    }
}
