package app.persistent

import collection.AbstractPersistentSet
import immutable.PersistentSet
import persistentmap.PersistentHashMap
import sentinel.EmptyPersistentNode

// Keeps insertion order: every element maps to a node that links its previous and next element.
internal class PersistentHashSet<E>(
    private val first: Any?,
    private val last: Any?,
    private val nodes: PersistentHashMap<E, PersistentNode>
) : AbstractPersistentSet<E>(), PersistentSet<E> {

    override val size: Int
        get() = nodes.size

    override fun add(element: E): PersistentSet<E> {
        // Re-adding an element already present returns this same set, so the element keeps its
        // place in the order and is not moved to the end.
        if (nodes.containsKey(element)) {
            return this
        }
        if (isEmpty()) {
            // The first element is both first and last, and its node is created with no
            // neighbours.
            return PersistentHashSet<E>(
                element,
                element,
                nodes.put(element, PersistentNode())
            )
        }
        // The set is not empty here, so last holds a real key rather than the sentinel, and its
        // node exists.
        val lastKey = last as E
        val lastNode = nodes[lastKey]!!
        // Adding only rewrites the old tail and appends a node pointing back to it. For example,
        // adding c to [a, b] stores b with next c and c with prev b, and first stays a.
        return PersistentHashSet(
            first,
            element,
            nodes.put(lastKey, lastNode.withNext(element)).put(element, PersistentNode(lastKey))
        )
    }

    override fun contains(element: E): Boolean {
        return nodes.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        return PersistentSetIterator(first, nodes)
    }

    override fun remove(element: E): PersistentSet<E> {
        val node = nodes[element] ?: return this
        var nodes = nodes.remove(element)
        // Relink the neighbours of the removed element
        if (node.hasPrev()) {
            val e = node.prev() as E
            val previousNode = nodes[e]!!
            nodes = nodes.put(e, previousNode.withNext(node.next()))
        }
        if (node.hasNext()) {
            val e = node.next() as E
            val nextNode = nodes[e]!!
            nodes = nodes.put(e, nextNode.withPrev(node.prev()))
        }
        // A removed element without a prev was the head, so its next becomes first; without a next
        // it was the tail, so its prev becomes last.
        return PersistentHashSet(
            if (!node.hasPrev()) node.next() else first,
            if (!node.hasNext()) node.prev() else last,
            nodes
        )
    }

    companion object {

        private val EMPTY: PersistentHashSet<*> = PersistentHashSet<Any?>(
            EmptyPersistentNode,
            EmptyPersistentNode,
            PersistentHashMap.emptyOf()
        )

        @Suppress("unchecked_cast")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentHashSet<E>

    }

}
