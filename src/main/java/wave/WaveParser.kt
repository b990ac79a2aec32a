package wave

import kotlin.math.abs

/**
 * Turns a captured waveform (the Visualizer's unsigned 8-bit samples, 128 = silence) into levels:
 * the buffer is split into [rate] equal slices and each level is the slice's peak distance from
 * silence, 0..1.
 */
class WaveParser {
    private var bytes: ByteArray? = null
    private var rate = 0

    fun buffer(): ByteArray? = bytes

    fun allocate(data: ByteArray) {
        // The new buffer has the size of data but holds zeros. Until it is filled, each zero reads
        // as distance 128, level 1.
        bytes = ByteArray(data.size)
    }

    fun setRate(rate: Int) {
        this.rate = rate
    }

    fun output(): FloatArray {
        val data = bytes ?: return FloatArray(0)
        if (rate <= 0 || data.isEmpty()) return FloatArray(0)
        return FloatArray(rate) { slice ->
            val from = slice * data.size / rate
            // Each slice gets at least one byte. For example, 10 bytes at rate 20: slice 1 covers
            // byte 0 only.
            val to = maxOf(from + 1, (slice + 1) * data.size / rate).coerceAtMost(data.size)
            var peak = 0
            // and 0xFF reads the signed byte as unsigned. For example, byte -128 is 128 (silence,
            // distance 0), and byte 0 gives distance 128.
            for (i in from until to) peak = maxOf(peak, abs((data[i].toInt() and 0xFF) - 128))
            // A distance of 128 gives 1.0; the largest sample, 255, gives 127/128.
            peak / 128f
        }
    }
}
