/*
 * Holds a mutable Int count that can be read, shifted by a signed delta or overwritten.
 */
package app.counter

data class DeltaCounter(private var count: Int = 0) {
    fun getCount(): Int {
        return count
    }
    fun add(delta: Int) {
        count += delta
    }
    fun setCount(count: Int) {
        this.count = count
    }
}
