/*
 * Wraps a platform Visualizer on an audio session and forwards each captured waveform, but never
 * FFT data, to a WaveDataListener. Capture starts disabled; setEnabled switches it, and release
 * disables and frees it, after which setEnabled only records the flag.
 */
package wave

import android.media.audiofx.Visualizer

class AudioVisualizer(audioSession: Int, waveListener: WaveDataListener) :
    Visualizer.OnDataCaptureListener {

    private val listener: WaveDataListener = waveListener
    private var enabled = false
    private var visualizer: Visualizer? = null

    init {
        visualizer = Visualizer(audioSession).apply {
            setDataCaptureListener(this@AudioVisualizer, captureRate, true, false)
            // Index 1 of the capture size range is the largest size allowed.
            setCaptureSize(Visualizer.getCaptureSizeRange()[1])
            setEnabled(this@AudioVisualizer.enabled)
        }
    }

    /**
     * Half the platform's maximum capture rate, in the millihertz units Visualizer uses.
     */
    private val captureRate: Int
        get() = Visualizer.getMaxCaptureRate() / 2

    fun release() {
        visualizer?.let {
            if (it.enabled) it.setEnabled(false)
            it.release()
        }
        visualizer = null
    }

    fun setEnabled(value: Boolean) {
        if (visualizer != null && visualizer!!.enabled == value) {
            return
        }
        if (visualizer != null) {
            visualizer!!.setEnabled(value)
        }
        enabled = value
    }

    override fun onFftDataCapture(visualizer: Visualizer?, fft: ByteArray?, samplingRate: Int) {}
    override fun onWaveFormDataCapture(visualizer: Visualizer?, bytes: ByteArray?, samplingRate: Int) {
        if (null == bytes) {
            return
        }
        listener.onWaveData(bytes)
    }

    interface WaveDataListener {
        fun onWaveData(data: ByteArray)
    }
}
