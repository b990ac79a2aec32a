/*
 * Yields elements in insertion order: it starts at the given element and finds each following one
 * through that element's node. index counts the elements returned so far.
 */
package app.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentSetIterator<E>(
    private var next: Any?,
    private val nodes: Map<E, PersistentNode>
) : Iterator<E> {

    private var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    override fun hasNext(): Boolean {
        // Stops by count rather than by a link, so the last node's next is never returned.
        return index < nodes.size
    }

    override fun next(): E {
        ensureHasNext()
        val value = next
        index++
        val node = nodes[value as E]
            ?: throw ConcurrentModificationException("Hash code of an element ($value) has changed after it was added to the persistent set.")
        next = node.next()
        return value
    }

}
