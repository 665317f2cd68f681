package app.ui

/** Zero-argument callback whose work on [target] is chosen by [kind]. */
@Suppress("UNCHECKED_CAST")
class SwitchingThunk(
    val kind: Int,
    val target: Any?,
) : () -> Any {
    /**
     * A target that does not match the type its kind expects throws ClassCastException.
     */
    override fun invoke(): Any = when (kind) {
        // Kinds 0 and 1 run a callback and return Unit, so any value the callback returns is
        // dropped.
        0 -> {
            (target as () -> Any?).invoke()
            Unit
        }
        else -> {
            (target as ActionHolder).action.invoke()
            Unit
        }
    }
}
