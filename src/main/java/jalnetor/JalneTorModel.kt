/*
 * Immutable record of an id, colours and optional saved path or drawable.
 */
package jalnetor

data class JalneTorModel(val id: Int, val colorCount: Int, val colors: List<Int>, val isCustomCreated: Boolean = false, val savedPath: String? = null, val drawable: Int? = null)
