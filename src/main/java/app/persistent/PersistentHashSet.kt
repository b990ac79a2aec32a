/*
 * An immutable set that keeps insertion order, built on a persistent hash map from each element to
 * a node linking its previous and next element, with first and last marking the ends of the chain.
 * add appends at the tail by relinking the old last node; remove joins the removed element's
 * neighbours and moves an end when needed. PersistentSetIterator walks the chain from first. The
 * bulk operations fold over add and remove, and the empty set uses EmptyPersistentNode at both
 * ends.
 */
package app.persistent

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.collections.immutable.persistentSetOf
import sentinel.EmptyPersistentNode

// Keeps insertion order: every element maps to a node that links its previous and next element.
internal class PersistentHashSet<E>(
    private val first: Any?,
    private val last: Any?,
    private val nodes: PersistentMap<E, PersistentNode>
) : AbstractSet<E>(), PersistentSet<E> {

    /**
     * Each element has exactly one map entry, so the map's size is the set's size.
     */
    override val size: Int
        get() = nodes.size

    override fun add(element: E): PersistentSet<E> {
        // A duplicate returns the same instance, so the element keeps its first position.
        if (nodes.containsKey(element)) {
            return this
        }
        // A lone element is both first and last; its node is made with no neighbour argument.
        if (isEmpty()) {
            return PersistentHashSet<E>(
                element,
                element,
                nodes.put(element, PersistentNode())
            )
        }
        // For [a, b], adding c stores b's node with next c and gives c a node with prev b; first
        // stays a and last becomes c.
        val lastKey = last as E
        val lastNode = nodes[lastKey]!!
        return PersistentHashSet(
            first,
            element,
            nodes.put(lastKey, lastNode.withNext(element)).put(element, PersistentNode(lastKey))
        )
    }

    /**
     * Answered by the hash map alone, without walking the links.
     */
    override fun contains(element: E): Boolean {
        return nodes.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        return PersistentSetIterator(first, nodes)
    }

    override fun remove(element: E): PersistentSet<E> {
        // An absent element returns this unchanged.
        val node = nodes[element] ?: return this
        // This local shadows the field and holds the map without the removed entry.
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
        // Removing a from [a, b, c]: a has no prev, so first becomes b, and last stays c.
        return PersistentHashSet(
            if (!node.hasPrev()) node.next() else first,
            if (!node.hasNext()) node.prev() else last,
            nodes
        )
    }

    // The other calls of a persistent set, made of add and remove
    override fun addAll(elements: Collection<E>): PersistentSet<E> =
        elements.fold(this as PersistentSet<E>) { set, element -> set.add(element) }

    override fun removeAll(elements: Collection<E>): PersistentSet<E> =
        elements.fold(this as PersistentSet<E>) { set, element -> set.remove(element) }

    /**
     * filter first copies the matching elements into a list, so the set is not walked while
     * elements are removed.
     */
    override fun removeAll(predicate: (E) -> Boolean): PersistentSet<E> = removeAll(filter(predicate))

    /**
     * Removes every element not found in the given collection, testing each one with that
     * collection's in.
     */
    override fun retainAll(elements: Collection<E>): PersistentSet<E> = removeAll { it !in elements }

    /**
     * Returns the shared empty instance.
     */
    override fun clear(): PersistentSet<E> = empty()

    // kotlinx's own ordered set, holding the same elements in the same order, builds the changes
    override fun builder(): PersistentSet.Builder<E> = persistentSetOf<E>().addAll(this).builder()

    companion object {

        // A single empty instance serves every element type, because it holds no elements.
        private val EMPTY: PersistentHashSet<*> = PersistentHashSet<Any?>(
            EmptyPersistentNode,
            EmptyPersistentNode,
            persistentHashMapOf()
        )

        @Suppress("unchecked_cast")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentHashSet<E>

    }

}
