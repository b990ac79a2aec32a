/*
 * Receives each tick together with the elapsed seconds that TickScheduler measured.
 */
package app.ticker

interface TickListener {
    fun onTick(elapsed: Double)
}
