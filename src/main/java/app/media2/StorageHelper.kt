package app.media2

import android.content.Context
import java.io.File

/**
 * Where the camera's captures and the microphone's recordings go: the app's files/media folder
 * (shared through the FileProvider's "files" path).
 */
object StorageHelper {
    /**
     * Creates the folder on every call; a failed mkdirs shows only when writing.
     */
    fun getMediaDir(context: Context): File = File(context.filesDir, "media").apply { mkdirs() }
}
