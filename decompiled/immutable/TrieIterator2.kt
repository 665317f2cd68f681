/*
 * Walks a trie of 32-slot arrays both ways, keeping in path the arrays from root down to the leaf
 * for index. Stepping refills only levels whose child changed; at the end the last leaf stays
 * loaded.
 */
package immutable

import java.util.NoSuchElementException

/**
 * Iterator over a Trie, helper class.
 */
internal class TrieIterator2(
    root: Array<Any?>,
    index: Int,
    size: Int,
    private var depth: Int
) : DebugBox(index, size) {

    private var path: Array<Any?> = arrayOfNulls(depth)

    /**
     * True only when index equals size; the path then still points at the last element's leaf.
     */
    private var endReached: Boolean = index == size

    init {
        path[0] = root
        // At the end, the path is built for index - 1 (39 when size is 40), the element previous
        // will return.
        fillPath(index - (if (endReached) 1 else 0), 1)
    }

    fun currentElement(): Any? {
        val i = index and 0x01F
        return (path[depth - 1] as Array<Any?>)[i]
    }

    fun fillPath(index: Int, startDepth: Int) {
        var shift = (depth - startDepth) * 5
        for (level in startDepth..<depth) {
            path[level] = (path[level - 1] as Array<Any?>)[indexAt(index, shift)]
            shift -= 5
        }
    }

    fun shiftPath(commonPrefixBits: Int) {
        // Refills only the levels whose index segment changed
        var lengthToChange = 0
        // Steps by 5 while indexAt returns commonPrefixBits; each step adds one lower level to
        // reload.
        while (indexAt(index, lengthToChange) == commonPrefixBits) {
            lengthToChange += 5
        }
        if (lengthToChange > 0) {
            val changingLevel = depth - 1 - lengthToChange / 5
            fillPath(index, changingLevel + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val element = currentElement()
        index++
        if (index == size) {
            // The leaf is not shifted, so previous can reuse it.
            endReached = true
        } else {
            shiftPath(0)
        }
        return element
    }

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (endReached) {
            endReached = false
            return currentElement()
        } else {
            shiftPath(0b01_11_11)
            return currentElement()
        }
    }

}
