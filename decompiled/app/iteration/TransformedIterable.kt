package app.iteration

// Lazy sequence that applies the transformer to each element of the source.
class TransformedIterable(
    val source: ItemSequence,
    val transformer: (Any?) -> Any?,
) : ItemSequence {
    /**
     * The iterator receives this object and reads source and transformer from it.
     */
    override fun iterator(): Iterator<Any?> = TransformedIterator(this)
}
