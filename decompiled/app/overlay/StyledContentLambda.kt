/*
 * Stores every argument of one OutlinedTextFieldLayout call so the Compose runtime can invoke this
 * lambda to run the layout again with identical inputs. The values are read-only, so different
 * inputs need a new instance. The file-level suppression turns off visibility errors for the
 * file's references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.overlay

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import kotlin.jvm.internal.Lambda

// Restart lambda: recomposes the text field layout with the captured slots.
class StyledContentLambda(@JvmField val animationSpec: Function2<Composer, Int, Unit>, @JvmField val headerText: Function3<Modifier, Composer, Int, Unit>?, @JvmField val style: Function2<Composer, Int, Unit>?, @JvmField val containerShape: Function2<Composer, Int, Unit>?, @JvmField val text: Function2<Composer, Int, Unit>?, @JvmField val dimAlpha: Function2<Composer, Int, Unit>?, @JvmField val enabled: Function2<Composer, Int, Unit>?, @JvmField val isLoading: Boolean, @JvmField val hasMore: Float, @JvmField val isDarkMap: (Size) -> Unit, @JvmField val modifier: Function2<Composer, Int, Unit>, @JvmField val ammoInfo: Function2<Composer, Int, Unit>?, @JvmField val params: PaddingValues, @JvmField val scope: Int, @JvmField val onClick: Int) : Lambda<Any>(2), Function2<Composer, Int, Any> {
    /**
     * changed is not used. The flag words come from the captured scope and onClick fields.
     */
    override fun invoke(composer: Composer, changed: Int): Any {
        // OR-ing 1 into scope sets bit 0, which forces the repeated call to run instead of
        // skipping. For example, scope 6 becomes 7 before updateChangedFlags.
        OutlinedTextFieldLayout(
            animationSpec,
            headerText,
            style,
            containerShape,
            text,
            dimAlpha,
            enabled,
            isLoading,
            hasMore,
            isDarkMap,
            modifier,
            ammoInfo,
            params,
            composer,
            updateChangedFlags(scope or 1),
            updateChangedFlags(onClick)
        )
        return Unit
    }
}
