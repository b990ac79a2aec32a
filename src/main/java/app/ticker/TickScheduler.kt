/*
 * Runs one background thread that ticks each registered entry that is not paused, once per pass.
 * Entries are created through addEntry on the one shared instance. Pausing or resuming any entry
 * calls onIdle, which calls start once some entry is unpaused.
 */
package app.ticker

/**
 * Appeler en boucle les ticks des classes implémentant TickListener.
 * La vitesse de rafraichissement est définie en millisecondes.
 */
internal class TickScheduler private constructor(private val capacity: Int) : Runnable, IdleListener {

    companion object {
        private var instance: TickScheduler? = null

        @Synchronized
        fun getOrCreate(capacity: Int): TickScheduler {
            if (instance == null) {
                instance = TickScheduler(capacity)
            }
            return instance!!
        }
    }

    @Volatile
    private var running: Boolean = false
    @Volatile
    private var paused: Boolean = false
    @Volatile
    private var idleNanos: Long = 0
    @Volatile
    private var stopRequested: Boolean = false

    private var thread: Thread? = null

    @Volatile
    private var lastTickNanos: Long = 0L

    /**
     * The sleep between passes; 33 ms gives roughly 30 passes per second.
     */
    @Volatile
    private var intervalMillis: Long = 33

    @Volatile
    private var elapsedSeconds: Double = 0.0

    /**
     * Slot i holds the entry registered with index i.
     */
    private val entries: Array<TickEntry?> = arrayOfNulls(capacity)

    @Synchronized
    private fun tickEntries() {
        val stamp = System.nanoTime()
        for (i in entries.indices) {
            // Only entries that are not paused are ticked, which matches TickEntry.tick returning
            // early when paused.
            entries[i]?.takeIf {
                !it.isPaused()
            }?.let {
                it.tick(elapsedSeconds)
            }
        }
        elapsedSeconds = (stamp - lastTickNanos) / 1E9
        lastTickNanos = System.nanoTime()
    }

    /**
     * Restarts the loop when at least one entry is not paused, the state in which it gets
     * ticked.
     */
    override fun onIdle() {
        entries.forEach {
            if (it != null && !it.isPaused()) {
                start()
                return
            }
        }
    }

    @Synchronized
    fun addEntry(index: Int, tickListener: TickListener): TickEntry {
        val entry = TickEntry(index, tickListener, this)
        entries[index] = entry
        return entry
    }

    @Synchronized
    fun start() {
        stopRequested = false
        if (running) return
        if (thread == null) {
            thread = Thread(this)
            thread?.start()
        }
    }

    /**
     * Repeats passes until stopRequested, sleeping intervalMillis between them; an interrupted
     * sleep is printed and the loop continues.
     */
    override fun run() {
        idleNanos = 0
        lastTickNanos = System.nanoTime()
        running = true
        while (!stopRequested) {
            if (paused) {
                idleNanos = System.nanoTime() - idleNanos
            } else {
                idleNanos = 0
                tickEntries()
            }
            try {
                Thread.sleep(intervalMillis)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        running = false
    }
}
