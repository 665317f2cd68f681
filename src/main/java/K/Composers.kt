// The Compose runtime names that the decompiled composables use, mapped onto the real runtime.
package K

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

typealias q_2 = Composer
typealias e_2<T> = Applier<T>

fun Composer.y(): Boolean = skipping
fun Composer.N() = skipToGroupEnd()
@OptIn(InternalComposeApi::class)
val Composer.P: Int get() = compoundKeyHash
fun Composer.n(): CompositionLocalMap = currentCompositionLocalMap
val Composer.a: Applier<*> get() = applier
fun Composer.W() = startReusableNode()
val Composer.O: Boolean get() = inserting
fun <T> Composer.m(factory: () -> T) = createNode(factory)
fun Composer.f0() = useNode()
fun Composer.I(): Any? = rememberedValue()
fun Composer.S(key: Int) = startReplaceGroup(key)
fun Composer.g(value: Any?): Boolean = changed(value)
fun Composer.i(value: Any?): Boolean = changedInstance(value)
@OptIn(InternalComposeApi::class)
fun <T> Composer.l(key: CompositionLocal<T>): T = consume(key)
fun Composer.c0(value: Any?) = updateRememberedValue(value)
fun Composer.q(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

object m_2 {
    @JvmField val a: Any = Composer.Empty
}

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
