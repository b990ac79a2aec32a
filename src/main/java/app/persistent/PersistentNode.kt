package app.persistent

import sentinel.EmptyPersistentNode

/**
 * The links of one element of the ordered set: the element before it and the one after it, or
 * EmptyPersistentNode where there is none. Nodes are never changed; the with-calls make new ones.
 */
internal class PersistentNode private constructor(private val before: Any?, private val after: Any?) {
    /**
     * Both links are empty, as for an element with no neighbours.
     */
    constructor() : this(EmptyPersistentNode, EmptyPersistentNode)

    constructor(prev: Any?) : this(prev, EmptyPersistentNode)

    fun withNext(next: Any?) = PersistentNode(before, next)

    fun withPrev(prev: Any?) = PersistentNode(prev, after)

    /**
     * Compared by identity with the sentinel, so a null link still counts as present.
     */
    fun hasPrev() = before !== EmptyPersistentNode

    fun hasNext() = after !== EmptyPersistentNode

    fun prev() = before

    fun next() = after
}
