package app.iteration

import kotlinx.serialization.descriptors.SerialDescriptor
import q4.h_2

// Iterable view over a sequence, an array, an iterator factory or a descriptor's elements.
class MultiIterable(
    val kind: Int,
    val source: Any?,
) : Iterable<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> (source as ItemSequence).iterator()
        1 -> (source as Array<Any?>).iterator()
        // The factory is called on every iterator() request, so each pass starts from a fresh
        // iterator.
        2 -> WrappedIterator((source as () -> Iterator<Any?>).invoke())
        else -> h_2(source as SerialDescriptor, 1)
    }
}
