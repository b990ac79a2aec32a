/*
 * Keeps category and position pairs in memory as "category:position" keys until the process ends.
 */
package com.zalvitra.util

object ShownPopupRegistry {
    private val shownPopups: MutableList<String> = ArrayList()

    fun wasShown(category: String, position: Int): Boolean = shownPopups.contains("$category:$position")

    fun recordShown(category: String, position: Int) {
        shownPopups.add("$category:$position")
    }
}
