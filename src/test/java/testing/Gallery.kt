package testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import launcher.MediaHost
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store (the gallery) in a run: each image or video the app inserts becomes a
 * file under target/gallery, named by its row and display name ([files]); the run's own files can
 * be added as the device's media ([add]). A query answers the projected columns of a collection's
 * rows (or of one row); the app names its id column by a blanked literal (""), and a column the
 * store does not know reads as the row's id.
 */
class Gallery : ContentProvider() {
    /**
     * collection is the URI the row was added under, and it decides which collection queries list
     * the row.
     */
    class Row(val collection: Uri, val file: File, val type: String, val title: String)

    /**
     * A row's id is its index + 1. Rows are never removed, so ids are never reused.
     */
    val rows = mutableListOf<Row>()
    val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "media"
        // The row-number prefix keeps repeated display names apart. The third insert of "a.jpg"
        // becomes target/gallery/3-a.jpg, relative to the working directory.
        val file = File(File("target/gallery").apply { mkdirs() }, "${rows.size + 1}-$name")
        // Lists only the files the app inserted, not those added with add(file).
        files += file
        return add(uri, file, values?.getAsString(MediaStore.MediaColumns.MIME_TYPE) ?: "application/octet-stream", name)
    }

    /** A file of the run as the device's media: an image, a video or (otherwise) audio by its type. */
    fun add(file: File): Uri {
        // An unknown extension counts as audio.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "audio/*"
        val collection = when {
            type.startsWith("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            type.startsWith("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        return add(collection, file, type, file.nameWithoutExtension)
    }

    private fun add(collection: Uri, file: File, type: String, title: String): Uri {
        rows += Row(collection, file, type, title)
        // The second row of images is .../images/media/2.
        return Uri.withAppendedPath(collection, "${rows.size}")
    }

    fun fileOf(uri: Uri): File? = rowOf(uri)?.file

    /**
     * Id N is rows[N - 1]. Zero, non-numeric or out-of-range ids give null.
     */
    private fun rowOf(uri: Uri): Row? = uri.lastPathSegment?.toIntOrNull()?.let { rows.getOrNull(it - 1) }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(rowOf(uri)!!.file, ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
        val columns = p ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE)
        val cursor = MatrixCursor(columns)
        val one = rowOf(uri)
        // A URI ending in a row id selects that row alone; otherwise it selects every row added
        // under exactly this collection URI. The selection and sort arguments are ignored.
        rows.withIndex().filter { (_, row) -> if (one != null) row === one else row.collection == uri }
            .sortedBy { it.value.title }.forEach { (index, row) ->
                cursor.addRow(columns.map { column ->
                    when (column) {
                        MediaStore.MediaColumns.DATA -> row.file.path
                        MediaStore.MediaColumns.TITLE -> row.title
                        MediaStore.MediaColumns.DISPLAY_NAME -> row.file.name
                        MediaStore.MediaColumns.MIME_TYPE -> row.type
                        // Seconds, as the media store keeps it.
                        MediaStore.MediaColumns.DATE_MODIFIED -> row.file.lastModified() / 1000
                        // Media that cannot be read reports 0.
                        MediaStore.MediaColumns.DURATION -> MediaHost.durationMs(row.file) ?: 0L
                        else -> index + 1L
                    }
                })
            }
        return cursor
    }

    override fun getType(uri: Uri): String? = rowOf(uri)?.type
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        fun install(): Gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    }
}
