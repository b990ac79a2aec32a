package launcher

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device's part for the emoji module's runs (the launcher's and the tests'), beside
 * DeviceShadows: the app's own content providers created at the start, a microphone, a VM that
 * libraries take for Android's (so Retrofit calls back on the main thread, as on a device), a
 * media store (the "media" provider: rows inserted by the app or the run, each backed by a file
 * under the external storage or the run's own file), and the durations that MediaPlayer reports,
 * read from the files (URLs of the run's API server from the file they serve) with media3's
 * extractors.
 */
object MediaHost {
    private var served: File? = null
    private var serverBase: String? = null
    private var vmName: String? = null

    fun install(app: Application, media: File?, base: String?) {
        vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        served = media
        serverBase = base
        MediaStoreHost.rows.clear()
        Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        // As a device does at the process's start, the app's own providers are created.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            ?.filter { !it.name.startsWith("androidx.") }
            ?.forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority) }
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        val name = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        // What the player cannot read fails as a device's does: setDataSource throws IOException.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val ms = durationOf(name.get(source) as String) ?: throw IOException("not playable: ${name.get(source)}")
            ShadowMediaPlayer.MediaInfo(ms.toInt(), 0)
        }
    }

    /** A silent 8 kHz mono 8-bit WAV of [millis]. */
    fun writeSilence(out: OutputStream, millis: Long) {
        val data = (8 * millis).toInt()
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        header.put("data".toByteArray()).putInt(data)
        out.write(header.array())
        out.write(ByteArray(data) { 128.toByte() })
    }

    /** Gives the VM its own name back (libraries already set up keep what they found). */
    fun uninstall() {
        vmName?.let { System.setProperty("java.vm.name", it) }
    }

    /** Inserts a file of the run as the device's media (audio, image or video by its type). */
    fun insert(app: Application, file: File): Uri {
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "audio/*"
        val collection = when {
            type.startsWith("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            type.startsWith("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        return MediaStoreHost.add(collection, file, type)
    }

    /** A path, file:// or content:// uri of the store, or a URL of the run's server. */
    private fun durationOf(source: String): Long? {
        val base = serverBase
        val file = when {
            base != null && source.startsWith(base + "files/") ->
                File(served, Uri.decode(source.removePrefix(base + "files/")))
            source.startsWith("content://") -> MediaStoreHost.fileOf(Uri.parse(source))
            source.startsWith("file://") -> File(Uri.parse(source).path!!)
            else -> File(source)
        } ?: return null
        return durationMs(file)
    }

    /** The media's duration as its container tells it, in milliseconds; null when unreadable. */
    fun durationMs(file: File): Long? {
        if (!file.isFile || file.length() == 0L) return null
        for (extractor in DefaultExtractorsFactory().createExtractors()) {
            val source = FileDataSource()
            try {
                var input = DefaultExtractorInput(source, 0, source.open(DataSpec(Uri.fromFile(file))))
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
                while (durationUs == C.TIME_UNSET && result != Extractor.RESULT_END_OF_INPUT) {
                    result = extractor.read(input, position)
                    if (result == Extractor.RESULT_SEEK) {
                        source.close()
                        val length = source.open(DataSpec(Uri.fromFile(file), position.position, C.LENGTH_UNSET.toLong()))
                        input = DefaultExtractorInput(source, position.position, position.position + length)
                    }
                }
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

/**
 * The device's media store: rows kept in memory, each with its file. An insert (the app saving to
 * the gallery) puts the file under the external storage at the row's relative path and display
 * name; a query answers the projected columns of the collection's rows. The app names its id
 * column by a blanked literal (""); the store answers a column it does not know with the row's id.
 */
class MediaStoreHost : ContentProvider() {
    class Row(val collection: Uri, val id: Long, val file: File, val type: String, val title: String)

    companion object {
        val rows = ArrayList<Row>()
        private var nextId = 1L

        fun add(collection: Uri, file: File, type: String): Uri {
            val row = Row(collection, nextId++, file, type, file.nameWithoutExtension)
            rows += row
            return ContentUris.withAppendedId(collection, row.id)
        }

        fun fileOf(uri: Uri): File? = rowOf(uri)?.file

        private fun rowOf(uri: Uri): Row? = uri.lastPathSegment?.toLongOrNull()?.let { id -> rows.find { it.id == id } }
    }

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "media_$nextId"
        val folder = values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
        val file = File(Environment.getExternalStorageDirectory(), "$folder/$name").apply { parentFile?.mkdirs() }
        val type = values?.getAsString(MediaStore.MediaColumns.MIME_TYPE) ?: "application/octet-stream"
        return add(uri, file, type)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE)
        val cursor = MatrixCursor(columns)
        val one = rowOf(uri)
        rows.filter { if (one != null) it === one else it.collection == uri }.sortedBy { it.title }.forEach { row ->
            cursor.addRow(columns.map { column ->
                when (column) {
                    MediaStore.MediaColumns.DATA -> row.file.path
                    MediaStore.MediaColumns.TITLE -> row.title
                    MediaStore.MediaColumns.DISPLAY_NAME -> row.file.name
                    MediaStore.MediaColumns.MIME_TYPE -> row.type
                    MediaStore.MediaColumns.DATE_MODIFIED -> row.file.lastModified() / 1000
                    MediaStore.MediaColumns.DURATION -> MediaHost.durationMs(row.file) ?: 0L
                    else -> row.id
                }
            })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = rowOf(uri)?.type

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = rowOf(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        if (rows.removeAll { it === rowOf(uri) }) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
