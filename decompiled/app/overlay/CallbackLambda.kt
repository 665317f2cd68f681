/*
 * Wraps one of three zero-argument actions, chosen by flags when invoke runs: call b on an o_2,
 * set an OnBackPressedCallback's enabled flag, or run a Function0.
 */
package app.overlay

import androidx.activity.OnBackPressedCallback
import b0.o_2
import kotlin.jvm.internal.Lambda

// Branch 1 syncs a back callback's enabled flag; the others run their action only when the flag is set.
class CallbackLambda : Lambda<Any>, Function0<Any> {
    @JvmField val flags: Int
    @JvmField val modifier: Any?
    @JvmField val params: Boolean

    /**
     * Argument order differs from field order, with params first. If modifier's type does not fit
     * the branch that flags selects, invoke throws ClassCastException.
     */
    constructor(params: Boolean, flags: Int, modifier: Any?) : super(0) {
        this.flags = flags
        this.params = params
        this.modifier = modifier
    }

    constructor(callback: OnBackPressedCallback, enabled: Boolean) : super(0) {
        flags = 1
        modifier = callback
        params = enabled
    }

    override fun invoke(): Any {
        when (flags) {
            0 -> if (params) {
                (modifier as o_2).b()
            }
            1 -> {
                (modifier as OnBackPressedCallback).isEnabled = params
            }
            else -> if (params) {
                (modifier as Function0<*>).invoke()
            }
        }
        // Any result of the wrapped Function0 is dropped, so every branch yields Unit.
        return Unit
    }
}
