package text

import l0.q1_2

/**
 * Immutable holder: the value is fixed at construction.
 */
internal class BooleanValue(override val value: Boolean) : q1_2<Boolean>
