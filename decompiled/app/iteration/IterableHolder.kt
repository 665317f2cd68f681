package app.iteration

import app.card.ui.ComposeUiUtils

// Sequence over a block-built iterator (kind 0), an array (kind 1) or an iterable (otherwise).
class IterableHolder(
    val kind: Int,
    val source: Any?,
) : ItemSequence {
    /**
     * Any kind other than 0 or 1 is cast to Iterable; a mismatched source throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> ComposeUiUtils.createBlockJob(source as (Any?, Any?) -> Any?)
        1 -> (source as Array<Any?>).iterator()
        else -> (source as Iterable<Any?>).iterator()
    }
}
