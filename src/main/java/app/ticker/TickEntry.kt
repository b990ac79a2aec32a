/*
 * Wraps one TickListener with a volatile paused flag that starts true. setPaused notifies the
 * IdleListener on every call, and tick forwards time only while unpaused.
 */
package app.ticker

class TickEntry(private val index: Int,
                private val listener: TickListener,
                private val idleListener: IdleListener) {
    @Volatile
    private var paused: Boolean = true

    fun isPaused(): Boolean = this.paused

    fun setPaused(paused: Boolean) {
        this.paused = paused
        idleListener.onIdle()
    }

    fun tick(elapsed: Double) {
        // Delivers ticks only while not paused.
        if (paused) return
        listener.onTick(elapsed)

    }

}
