// The icon path builder under the short names that the navigation bar's icons call.
package K

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** Path data of an icon, with the builder's calls under their short names. */
class a1_2(defaults: Int, marker: Boolean) {
    private val builder = PathBuilder()
    val a: List<PathNode> get() = builder.nodes
    fun k(x: Float, y: Float) { builder.moveTo(x, y) }
    fun i(x: Float, y: Float) { builder.lineTo(x, y) }
    fun j(dx: Float, dy: Float) { builder.lineToRelative(dx, dy) }
    fun g(x: Float) { builder.horizontalLineTo(x) }
    fun h(dx: Float) { builder.horizontalLineToRelative(dx) }
    fun n(y: Float) { builder.verticalLineTo(y) }
    fun o(dy: Float) { builder.verticalLineToRelative(dy) }
    fun e(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { builder.curveTo(x1, y1, x2, y2, x3, y3) }
    fun f(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun l(x1: Float, y1: Float, x2: Float, y2: Float) { builder.reflectiveCurveTo(x1, y1, x2, y2) }
    fun m(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    fun d() { builder.close() }

    val nodes: List<PathNode> get() = builder.nodes
    fun moveTo(x: Float, y: Float) = k(x, y)
    fun horizontalLineTo(x: Float) = g(x)
    fun horizontalLineToRelative(dx: Float) = h(dx)
    fun verticalLineTo(y: Float) = n(y)
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = e(x1, y1, x2, y2, x3, y3)
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) = f(dx1, dy1, dx2, dy2, dx3, dy3)
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = m(dx1, dy1, dx2, dy2)
    fun close() = d()
}
