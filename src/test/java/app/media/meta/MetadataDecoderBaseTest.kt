/*
 * Tests the base decoder through a small subclass whose entry records how many bytes it was
 * handed. A heap buffer wrapping a whole array reaches decodeBuffer with the input's time. A
 * buffer moved off position zero, or a direct buffer, is refused with IllegalArgumentException.
 */
package app.media.meta

import android.os.Parcel
import androidx.media3.common.Metadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class MetadataDecoderBaseTest {
    private class Entry(val bytes: Int) : Metadata.Entry {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    private val decoder = object : MetadataDecoderBase() {
        override fun decodeBuffer(inputBuffer: DecoderInputBuffer, buffer: ByteBuffer) =
            Metadata(inputBuffer.timeUs, Entry(buffer.remaining()))
    }

    @Test
    fun wholeArrayBuffersAreDecodedAndOthersRejected() {
        val input = DecoderInputBuffer().apply { data = ByteBuffer.wrap(ByteArray(12)); timeUs = 40 }
        val metadata = decoder.decode(input)!!
        assertEquals(40, metadata.presentationTimeUs)
        assertEquals(12, (metadata[0] as Entry).bytes)

        // Position 4 leaves 8 of the 12 bytes remaining, so the buffer no longer covers its whole
        // backing array and the base is expected to refuse it.
        input.data!!.position(4)
        assertThrows(IllegalArgumentException::class.java) { decoder.decode(input) }
        input.data = ByteBuffer.allocateDirect(12)
        assertThrows(IllegalArgumentException::class.java) { decoder.decode(input) }
    }
}
