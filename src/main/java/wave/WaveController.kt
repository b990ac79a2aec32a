/*
 * Connects an AudioVisualizer to a fixed number of WaveChannel slots and drives them from a
 * scheduler tick. onWaveData stores each captured waveform. On each tick the latest bytes are
 * copied into each channel's parser buffer, the parser's output goes to the renderer with the tick
 * level as progress, and the channel updates. Ticks run only in ACTIVE, and initVisualizer resets
 * the state to NONE, so setActive(true) must follow it.
 */
package wave

import app.ticker.TickEntry
import app.ticker.TickListener
import app.ticker.TickScheduler

class WaveController(tickRate: Int, channelCount: Int) :
    AudioVisualizer.WaveDataListener, TickListener {

    private val tickEntry: TickEntry =
        TickScheduler.getOrCreate(1).addEntry(tickRate, this)
    private val channels: Array<WaveChannel?> = arrayOfNulls(channelCount)
    private var visualizer: AudioVisualizer? = null
    private var state: State = State.NONE
    private var waveData: ByteArray? = null

    override fun onWaveData(data: ByteArray) {
        val wd = waveData
        if (wd != null) {
            if (data.size != wd.size) {
                waveData = data
            }
        } else {
            waveData = data
        }
        val l = data.size
        for (j in 0 until l) {
            waveData!![j] = data[j]
        }
    }

    override fun onTick(level: Double) {
        waveData ?: return
        channels.indices.forEach {
            channels[it]?.apply {
                // A channel's buffer is reallocated only when it is missing or its length differs
                // from the latest capture.
                if (parser.buffer() == null || waveData!!.size != parser.buffer()!!.size) {
                    parser.allocate(waveData!!)
                }
                val size = waveData!!.size
                for (l in 0 until size) {
                    parser.buffer()!![l] = waveData!![l]
                }
                parser.setRate(renderer.rate())
                renderer.setInput(parser.output())
                renderer.setProgress(level)
                update()
            }
        }
    }

    fun setActive(active: Boolean) {
        visualizer?.setEnabled(active)
        setState(
            when (active) {
                true -> State.ACTIVE
                else -> State.INACTIVE
            }
        )
    }

    fun setChannel(index: Int, waveDisplay: WaveChannel) {
        // Throws for an index outside 0 until channelCount; empty slots are skipped on each tick.
        channels[index] = waveDisplay
    }

    fun initVisualizer(audioSession: Int) {
        visualizer?.release()
        visualizer = AudioVisualizer(audioSession, this)
        setState(State.NONE)
    }

    private fun setState(newState: State) {
        state = newState
        // The tick entry is paused in NONE and INACTIVE and ticks only in ACTIVE.
        tickEntry.setPaused(newState == State.INACTIVE
                || newState == State.NONE)
    }

    enum class State {
        NONE, INACTIVE, ACTIVE
    }
}
