package launcher

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.DiscardingTrackOutput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.Gallery
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device's media part for the emoji module's runs (the launcher's and the tests'), beside
 * DeviceShadows and the gallery (testing.Gallery): a microphone, a VM that libraries take for
 * Android's (so Retrofit calls back on the main thread, as on a device), and the durations that
 * MediaPlayer reports, read from the files (a URL of the run's API server from the file it serves,
 * a content URI of the gallery from its file) with media3's extractors.
 */
object MediaHost {
    private var served: File? = null
    private var serverBase: String? = null
    private var gallery: Gallery? = null
    private var vmName: String? = null

    fun install(app: Application, gallery: Gallery, media: File?, base: String?) {
        // The VM's own name is saved first so uninstall can put it back. Retrofit picks its
        // Android platform from this property, so it must be set before the first Retrofit is
        // built.
        vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        this.gallery = gallery
        served = media
        serverBase = base
        // Lets the app's check for a microphone pass.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        // DataSource keeps its path or URL in a private field.
        val name = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        // What the player cannot read fails as a device's does: setDataSource throws IOException.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val ms = durationOf(name.get(source) as String) ?: throw IOException("not playable: ${name.get(source)}")
            // Duration in milliseconds, with zero preparation delay.
            ShadowMediaPlayer.MediaInfo(ms.toInt(), 0)
        }
    }

    /** A silent 8 kHz mono 8-bit WAV of [millis]. */
    fun writeSilence(out: OutputStream, millis: Long) {
        // 8000 one-byte samples a second is 8 bytes per millisecond. For example, 250 ms gives
        // 2000 data bytes.
        val data = (8 * millis).toInt()
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file length minus 8: the 36 header bytes after this field plus the
        // data.
        header.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        // Chunk size 16, PCM (1), one channel, 8000 Hz, byte rate 8000 (8000 × 1 × 1), block align
        // 1, 8 bits per sample.
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        header.put("data".toByteArray()).putInt(data)
        out.write(header.array())
        // 8-bit PCM is unsigned with its zero level at 128, so every sample is silence.
        out.write(ByteArray(data) { 128.toByte() })
    }

    /** Gives the VM its own name back (libraries already set up keep what they found). */
    fun uninstall() {
        // Does nothing when install never ran.
        vmName?.let { System.setProperty("java.vm.name", it) }
    }

    /** A path, file:// or content:// uri of the store, or a URL of the run's server. */
    private fun durationOf(source: String): Long? {
        val base = serverBase
        val file = when {
            // For example, base + "files/a%20b.mp3" becomes the served file "a b.mp3".
            base != null && source.startsWith(base + "files/") ->
                File(served, Uri.decode(source.removePrefix(base + "files/")))
            source.startsWith("content://") -> gallery?.fileOf(Uri.parse(source))
            source.startsWith("file://") -> File(Uri.parse(source).path!!)
            else -> File(source)
        } ?: return null
        return durationMs(file)
    }

    /** The media's duration as its container tells it, in milliseconds; null when unreadable. */
    fun durationMs(file: File): Long? {
        // A missing file, a directory or an empty file has no duration.
        if (!file.isFile || file.length() == 0L) return null
        for (extractor in DefaultExtractorsFactory().createExtractors()) {
            val source = FileDataSource()
            try {
                // Sniffing may advance the input. A matching extractor therefore gets a freshly
                // opened input that starts at byte 0.
                var input = DefaultExtractorInput(source, 0, source.open(DataSpec(Uri.fromFile(file))))
                // continue still runs the finally block, so each rejected extractor is released.
                if (!extractor.sniff(input)) continue
                source.close()
                input = DefaultExtractorInput(source, 0, source.open(DataSpec(Uri.fromFile(file))))
                var durationUs = C.TIME_UNSET
                extractor.init(object : ExtractorOutput {
                    override fun track(id: Int, type: Int) = DiscardingTrackOutput()
                    override fun endTracks() {}
                    override fun seekMap(seekMap: SeekMap) {
                        durationUs = seekMap.durationUs
                    }
                })
                val position = PositionHolder()
                var result = Extractor.RESULT_CONTINUE
                // A seek map without a known duration does not stop the loop, which then reads to
                // the end of the input.
                while (durationUs == C.TIME_UNSET && result != Extractor.RESULT_END_OF_INPUT) {
                    result = extractor.read(input, position)
                    // The extractor asks for bytes from position.position. The input is reopened
                    // there, with its position and end counted from the start of the file.
                    if (result == Extractor.RESULT_SEEK) {
                        source.close()
                        val length = source.open(DataSpec(Uri.fromFile(file), position.position, C.LENGTH_UNSET.toLong()))
                        input = DefaultExtractorInput(source, position.position, position.position + length)
                    }
                }
                // Microseconds to milliseconds: 2_500_000 becomes 2500.
                if (durationUs != C.TIME_UNSET) return durationUs / 1000
            } catch (e: Exception) {
                // not this format
            } finally {
                source.close()
                extractor.release()
            }
        }
        return null
    }
}
