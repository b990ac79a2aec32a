/*
 * Checks the sniff step of two media3 extractors against short byte sequences. The bytes are fed
 * through a DataReader over an in-memory array.
 */
package image.heif

import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import org.junit.Assert.assertEquals
import org.junit.Test
import welvilia.WelviLia

class ImageExtractorsTest {
    private fun sniffs(extractor: Extractor, vararg bytes: Int): Boolean {
        val data = ByteArray(bytes.size) { bytes[it].toByte() }
        var read = 0
        // Each read copies at most what is left and advances read. Once read reaches the end, the
        // reader returns RESULT_END_OF_INPUT. With 12 bytes and a request for 4096, one call
        // returns 12 and the next ends the input.
        val reader = DataReader { target, offset, length ->
            if (read == data.size) C.RESULT_END_OF_INPUT
            else minOf(length, data.size - read).also { data.copyInto(target, offset, read, read + it); read += it }
        }
        return extractor.sniff(DefaultExtractorInput(reader, 0, data.size.toLong()))
    }

    private fun box(vararg text: String) = text.joinToString("").map { it.code }.toIntArray()

    @Test
    fun heifAndPngAreKnownByTheirFirstBytes() {
        // Four size bytes come first, then the box type and the brand. Only the ftyp type with the
        // heic brand is accepted; the mif1 brand and the moov type are refused.
        val heic = intArrayOf(0, 0, 0, 24) + box("ftyp", "heic")
        assertEquals(true, sniffs(HeifExtractor(), *heic))
        assertEquals(false, sniffs(HeifExtractor(), *(intArrayOf(0, 0, 0, 24) + box("ftyp", "mif1"))))
        assertEquals(false, sniffs(HeifExtractor(), *(intArrayOf(0, 0, 0, 24) + box("moov", "heic"))))

        assertEquals(true, sniffs(WelviLia(), 0x89, 0x50, 0x4E, 0x47))
        assertEquals(false, sniffs(WelviLia(), 0xFF, 0xD8, 0xFF, 0xE0))
    }
}
