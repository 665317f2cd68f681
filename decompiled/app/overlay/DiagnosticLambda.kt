/*
 * Every field but tag and flags is typed Any? and cast inside invoke according to flags, so a
 * field whose type does not fit the chosen branch throws ClassCastException. The second
 * constructor fixes flags at 0 and fills exactly the fields that branch casts, while the first
 * constructor can serve any branch.
 */
package app.overlay

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize
import j4.g_2
import j4.h_2
import j4.v_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Branch 0 updates a menu's maximum height from the visible window frame;
// branches 1 and 2 build parse error messages.
class DiagnosticLambda : Lambda<Any>, Function0<Any> {
    @JvmField val flags: Int
    @JvmField val dependencies: Any?
    @JvmField val modifier: Any?
    @JvmField val tag: Int
    @JvmField val params: Any?

    constructor(tag: Int, flags: Int, dependencies: Any?, modifier: Any?, params: Any?) : super(0) {
        this.flags = flags
        this.dependencies = dependencies
        this.modifier = modifier
        this.tag = tag
        this.params = params
    }

    constructor(view: View, tag: Int, coordinatesState: MutableState<LayoutCoordinates?>, heightState: MutableIntState) : super(0) {
        flags = 0
        dependencies = view
        this.tag = tag
        modifier = coordinatesState
        params = heightState
    }

    override fun invoke(): Any {
        when (flags) {
            0 -> {
                val rootView = (dependencies as View).rootView
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val extractValue = rect.toComposeRect()
                val extractValue2 = (modifier as MutableState<*>).value as LayoutCoordinates?
                val generateCollectors = if (extractValue2 == null) ComposeRect.Zero else ComposeRect(extractValue2.localToWindow(Offset.Zero), extractValue2.size.toSize())
                val maxHeight = calculateMaxHeight(tag, extractValue, generateCollectors)
                (params as MutableIntState).intValue = maxHeight
                return Unit
            }
            1 -> return "Can not interpret the string '" + (dependencies as String) + "' as " + (modifier as h_2).a[tag].b + ": " + (params as g_2).c()
            else -> {
                val expected = (dependencies as v_2).b
                val end = (params as Ref.IntRef).element
                // tag is the start index and the IntRef's value is the end index. For the text
                // "abcdef", tag 2 and end 4 give "cd". The range must lie within the text, with
                // the start not after the end, or subSequence throws.
                return "Expected " + expected + " but got " + (modifier as CharSequence).subSequence(
                    startIndex = tag,
                    endIndex = end
                ).toString()
            }
        }
    }
}
