package app.iteration

// kind 0 returns the sequence's iterator, kind 1 returns its argument, kind 2 tells whether it is null.
class IteratorMapper(val kind: Int) : (Any?) -> Any? {
    companion object {
        @JvmField
        val FIRST = IteratorMapper(0)

        @JvmField
        val SECOND = IteratorMapper(1)

        @JvmField
        val THIRD = IteratorMapper(2)
    }

    /**
     * Kind 0 throws ClassCastException unless given an ItemSequence; every kind other than 0 and 1
     * does the null test.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        0 -> (it as ItemSequence).iterator()
        1 -> it
        else -> it == null
    }
}
