package sentinel

/**
 * Marks a missing neighbour in the ordered set's links, and the first and last element of an empty
 * set.
 */
internal object EmptyPersistentNode
