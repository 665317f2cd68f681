/*
 * A text span that switches the paint between fill and stroke from its DrawStyle, copying stroke
 * width, miter, join and cap for a BoxGroup.
 */
package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawstyle.BoxGroup
import drawstyle.DrawStyle
import drawstyle.DrawStyleFill
import graphics.isCap
import graphics.isJoin

class PaintStyleSpan(
    val style: DrawStyle
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(ds: TextPaint?) {
        if (ds == null) return
        // A style matching neither branch leaves ds unchanged.
        when (style) {
            DrawStyleFill -> {
                ds.style = Paint.Style.FILL
            }

            is BoxGroup -> {
                ds.style = Paint.Style.STROKE
                ds.strokeWidth = style.width
                ds.strokeMiter = style.miter
                // Unmatched join or cap values fall back to MITER and BUTT.
                ds.strokeJoin = when {
                    isJoin(style.join, 0) -> Paint.Join.MITER
                    isJoin(style.join, 1) -> Paint.Join.ROUND
                    isJoin(style.join, 2) -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                ds.strokeCap = when {
                    isCap(style.cap, 0) -> Paint.Cap.BUTT
                    isCap(style.cap, 1) -> Paint.Cap.ROUND
                    isCap(style.cap, 2) -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Clears any path effect already set on ds, so the stroke draws without one.
                ds.pathEffect = null
            }
        }
    }
}
