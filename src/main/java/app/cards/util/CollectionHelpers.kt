// Java-callable stdlib collection helpers used by cards.rules (listOf, setOf, toSet, plus, EmptySet, EmptyList).
package app.cards.util

object ArrayUtils {
    @JvmStatic
    fun <T> listOf(elements: Array<T>): List<T> = elements.toList()
}

object ArraySets {
    @JvmStatic
    fun <T> toSet(elements: Array<T>): Set<T> = elements.toSet()
}

object CollectionUtils {
    @JvmStatic
    fun <T> toSet(elements: Iterable<T>): Set<T> = elements.toSet()

    @JvmStatic
    fun <T> plus(first: Collection<T>, second: Iterable<T>): List<T> = first + second
}

class EmptySet private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Set<Nothing> = emptySet()
    }
}

class EmptyCardList private constructor() {
    companion object {
        @JvmField
        val INSTANCE: List<Nothing> = emptyList()
    }
}
