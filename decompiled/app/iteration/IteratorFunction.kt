package app.iteration

// Function reference to ItemSequence.iterator().
object IteratorFunction : (ItemSequence) -> Iterator<Any?> {
    /**
     * Lets iterator() be passed where a function value is expected.
     */
    override fun invoke(p: ItemSequence): Iterator<Any?> = p.iterator()
}
