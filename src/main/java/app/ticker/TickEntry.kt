package app.ticker

class TickEntry(private val index: Int,
                private val listener: TickListener,
                private val idleListener: IdleListener) {
    @Volatile
    private var enabled: Boolean = true

    @JvmName(name = "getEnabled")
    fun getEnabled(): Boolean = this.enabled

    /**
     * Every change notifies the scheduler, which may restart its loop.
     */
    @JvmName(name = "setEnabled")
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        idleListener.onIdle()
    }

    fun tick(elapsed: Double) {
        // Delivers ticks only while the flag is false.
        if (enabled) return
        listener.onTick(elapsed)

    }

}
