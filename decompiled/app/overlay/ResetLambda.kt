/*
 * Calls a stored one-argument function either with false or with a shared a0_2 object, as selected
 * by flags.
 */
package app.overlay

import kotlin.jvm.internal.Lambda
import v0.a0_2

class ResetLambda(@JvmField val flags: Int, @JvmField val onSelectLessRandom: Function1<*, *>) : Lambda<Any>(0), Function0<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        val callback = onSelectLessRandom as Function1<Any?, Any?>
        when (flags) {
            // Any nonzero flags value takes the other branch.
            0 -> {
                callback.invoke(false)
                return Unit
            }
            else -> {
                // Applies the block to the shared layer scope, then refreshes the scope's outline.
                val layerScope = a0_2.G
                callback.invoke(layerScope)
                // This runs after the callback, so the stored outline reflects any values the
                // callback set.
                layerScope.u = layerScope.o.createOutline(layerScope.r, layerScope.t, layerScope.s)
                return Unit
            }
        }
    }
}
