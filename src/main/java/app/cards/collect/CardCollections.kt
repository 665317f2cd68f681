// Java-callable stdlib list/set builders used by cards.rules (createListBuilder/build/listOf, setOf).
package app.cards.collect

import app.cards.builder.CardList

object CardCollections {
    @JvmStatic
    fun newCardList(): CardList = CardList()

    @JvmStatic
    fun build(list: CardList): CardList = list

    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)
}

object SetFactory {
    @JvmStatic
    fun <T> setOf(element: T): Set<T> = kotlin.collections.setOf(element)
}
