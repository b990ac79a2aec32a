/*
 * Acts as both the contacts provider and the documents provider: install registers this one class
 * under both authorities, and query branches on the URI's authority. The contact and the list of
 * served files live in the companion object, so every registered instance reads the same state.
 * fileUri must run before a document URI is queried or opened, since that URI's last segment is
 * only an index into the list it fills.
 */
package launcher

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.robolectric.Robolectric
import java.io.File

/**
 * The system's content providers that the launcher's answers point at: the contacts provider with
 * the one contact that the run gives (-Dcontact=<name>:<number>), and the documents provider that
 * serves the files the picker answers with.
 */
class SystemProviders : ContentProvider() {

    companion object {
        private const val FILES = "com.android.providers.media.documents"
        private var contact: Pair<String, String>? = null
        private val files = ArrayList<File>()

        fun install(contactSetting: String?) {
            // "Ann:555 1234" gives ("Ann", "555 1234"); with limit 2 "a:b:c" gives ("a", "b:c"),
            // and text with no colon leaves no contact.
            contact = contactSetting?.split(":", limit = 2)?.takeIf { it.size == 2 }?.let { it[0] to it[1] }
            Robolectric.setupContentProvider(SystemProviders::class.java, ContactsContract.AUTHORITY)
            Robolectric.setupContentProvider(SystemProviders::class.java, FILES)
        }

        /** The picked contact's phone row, or null when the run gives none. */
        fun contactUri(): Uri? = contact?.let { Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1") }

        fun fileUri(file: File): Uri {
            // Adding a file twice returns the same index, so its URI stays stable; the list only
            // grows, and nothing clears it.
            if (file !in files) files += file
            return Uri.parse("content://$FILES/document/${files.indexOf(file)}")
        }
    }

    override fun onCreate() = true

    /**
     * A segment that isn't a number, or is past the end of the list, resolves to null.
     */
    private fun file(uri: Uri) = uri.lastPathSegment?.toIntOrNull()?.let { files.getOrNull(it) }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        if (uri.authority == FILES) {
            val file = file(uri)
            val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data")
            return MatrixCursor(columns).apply {
                // An unknown document yields a cursor with the requested columns but no rows.
                if (file != null) addRow(columns.map {
                    when (it) {
                        OpenableColumns.DISPLAY_NAME, "title" -> file.name
                        OpenableColumns.SIZE -> file.length()
                        "mime_type" -> getType(uri)
                        "_data" -> file.absolutePath
                        else -> null
                    }
                })
            }
        }
        val columns = projection ?: arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
        // With no contact installed, every contacts query returns an empty cursor.
        val (name, number) = contact ?: return MatrixCursor(columns)
        // A lookup by number finds the contact only for its own number (as the last digits match).
        val lookup = uri.pathSegments.firstOrNull() == "phone_lookup"
        val asked = uri.lastPathSegment.orEmpty().filter { it.isDigit() }
        val digits = number.filter { it.isDigit() }
        // The last seven digits decide the match: stored "+1 555 123 4567" (digits 15551234567)
        // and asked "555-123-4567" (5551234567) share "1234567". Queries that are not phone
        // lookups return the contact whatever the URI names.
        if (lookup && (asked.isEmpty() || !(digits.endsWith(asked.takeLast(7)) || asked.endsWith(digits.takeLast(7))))) {
            return MatrixCursor(columns)
        }
        return MatrixCursor(columns).apply {
            addRow(columns.map {
                when (it) {
                    ContactsContract.Contacts._ID, ContactsContract.Data.CONTACT_ID -> 1L
                    ContactsContract.Contacts.LOOKUP_KEY -> "1"
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY -> name
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER -> number
                    else -> null
                }
            })
        }
    }

    /**
     * The extension is lowercased before the lookup, so "CLIP.MP4" maps like "clip.mp4"; an
     * unknown file or extension gives null. query's mime_type column uses this too.
     */
    override fun getType(uri: Uri): String? = file(uri)?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension.lowercase())
    }

    /**
     * The file is always opened read-only, whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        file(uri)?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }

    /**
     * The provider takes no writes: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
