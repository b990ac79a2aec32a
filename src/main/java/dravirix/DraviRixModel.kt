/*
 * Describes one list button: its label, image resource and click extra id.
 */
package dravirix

data class DraviRixModel(
    val title: String,
    val image: Int,
    val btnId: Int,
    val eventName: String?
)
