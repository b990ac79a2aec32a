/*
 * Copies app files into the shared media gallery, keeps files under the app's private files
 * directory, and saves, rotates and shares bitmaps. The gallery flow goes from saveImageToGallery
 * or saveVideoToGallery to buildMediaPath, which picks the album folder and falls back to the app
 * label. It then goes to buildContentValues, which fills the MediaStore row, and to
 * copyFileToGallery, which inserts the row, streams the bytes into it and deletes the row again if
 * anything throws. Private paths come from getAppDirPath, which creates the folder as a side
 * effect, so listDirFiles, clearDirectory and saveBitmapToFile all rely on it. No state is kept
 * between calls.
 */
package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object ImageFileHelper {
    /**
     * Only null falls back to the app label; any non-null name, blank included, is used as the
     * folder name as given.
     */
    @JvmStatic
    fun nameOrAppLabel(name: String?, context: Context): String =
        name ?: getAppLabel(context)

    @JvmStatic
    fun saveImageToGallery(
        context: Context,
        filePath: String,
        albumName: String? = null,
        fileName: String? = null,
    ): Uri? {
        // For example, albumName "Trips" gives "Pictures/Trips" on API 29 and above, or the public
        // Pictures directory's absolute path plus "/Trips" below that.
        val relativeLocation =
            buildMediaPath(Environment.DIRECTORY_PICTURES, albumName, context)
        val imageFile = File(filePath)
        val values = buildContentValues(relativeLocation, imageFile, "image/*", fileName)
        return copyFileToGallery(context, filePath, relativeLocation, values, false)
    }

    @JvmStatic
    fun saveVideoToGallery(
        context: Context,
        filePath: String,
        albumName: String?,
        fileName: String?,
    ): Uri? {
        val relativeLocation =
            buildMediaPath(Environment.DIRECTORY_MOVIES, albumName, context)
        val videoFile = File(filePath)
        val values = buildContentValues(relativeLocation, videoFile, "video/*", fileName)
        return copyFileToGallery(context, filePath, relativeLocation, values, false)
    }

    /**
     * Path to save
     * @param rootDir e.g. Environment.DIRECTORY_PICTURES for images
     * @param albumName if not provided, app's name is taken
     * @return String relative path on API 29 and above, absolute path below
     */
    @JvmStatic
    fun buildMediaPath(rootDir: String, albumName: String?, context: Context): String {
        val name = nameOrAppLabel(albumName, context)
        // RELATIVE_PATH only exists from API 29 (Q); older versions need the absolute folder,
        // which buildContentValues turns into a real directory and a DATA column.
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            val file = Environment.getExternalStoragePublicDirectory(rootDir)
            "${file.absolutePath}/$name"
        } else {
            "$rootDir/$name"
        }
    }

    /**
     * The Audio column constants resolve to the same column names as MediaColumns, so every branch
     * writes the same DISPLAY_NAME, TITLE and RELATIVE_PATH and the MIME string matters only as
     * MIME_TYPE. displayName overrides the file's own name: file clip.mp4 with displayName null
     * gives DISPLAY_NAME and TITLE "clip.mp4".
     */
    @JvmStatic
    fun buildContentValues(
        relativeLocation: String,
        file: File,
        mimeType: String,
        displayName: String?,
    ): ContentValues {
        val contentValues = ContentValues().apply {
            if (mimeType.contains("image") || mimeType.contains("video")) {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName ?: file.name)
            } else if (mimeType.contains("audio")) {
                put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, displayName ?: file.name)
            } else {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName ?: file.name)
            }
            if (mimeType.contains("image") || mimeType.contains("video")) {
                put(MediaStore.MediaColumns.TITLE, displayName ?: file.name)
            } else if (mimeType.contains("audio")) {
                put(MediaStore.Audio.AudioColumns.TITLE, displayName ?: file.name)
            } else {
                put(MediaStore.MediaColumns.TITLE, displayName ?: file.name)
            }
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // On API 29 and above only the relative folder is stored and the provider places the
            // item under it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                if (mimeType.contains("image") || mimeType.contains("video")) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
                } else if (mimeType.contains("audio")) {
                    put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, relativeLocation)
                } else {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
                }
            } else {
                val directory = File(relativeLocation)
                // Below API 29 the folder must exist on disk because DATA is an absolute file
                // path; a writable plain file sitting at that path is deleted so the folder can be
                // made, and the results of mkdirs and delete are not checked.
                if (!directory.exists()) {
                    directory.mkdirs()
                } else if (!directory.isDirectory && directory.canWrite()) {
                    directory.delete()
                    directory.mkdirs()
                }
                // DATA always uses the source file's own name, even when displayName was given,
                // e.g. album folder plus "/photo.jpg".
                put(MediaStore.MediaColumns.DATA, "${directory.absolutePath}/${file.name}")
            }
        }
        return contentValues
    }

    /**
     * Copy file [filePath] to the gallery [relativeLocation] and, if [clearDir] is set, clear the app directory
     * named by the part of [relativeLocation] before its last slash
     * @param context app's context
     * @param filePath a file to copy from
     * @param relativeLocation path to save
     * @param values values to set
     * @param clearDir whether the files of that app directory are to be removed
     * @return content URI
     */
    @JvmStatic
    fun copyFileToGallery(
        context: Context,
        filePath: String,
        relativeLocation: String?,
        values: ContentValues,
        clearDir: Boolean,
    ): Uri? {
        val file = File(filePath)

        // A missing source returns null before any stream is opened or row inserted.
        if (!file.exists()) {
            Log.e("UTFileUtils_", "copyFileToGallery: NO SUCH FILE OR DIRECTORY")
            return null
        }
        // The stream is opened outside the try, so a failure to open it propagates to the caller
        // instead of returning null.
        val inputStream: InputStream = FileInputStream(file)
        val contentResolver = context.contentResolver
        var uri: Uri? = null
        try {
            val mime = MimeTypeMap.getSingleton()
            // getFileExtensionFromUrl returns empty for names with characters it rejects, such as
            // spaces, so the text after the last dot is taken instead: "/a/my photo.jpg" gives
            // "jpg", then "image/jpeg".
            var ext = MimeTypeMap.getFileExtensionFromUrl(filePath)
            if (ext.isNullOrEmpty()) {
                ext = filePath.substring(filePath.lastIndexOf(".") + 1)
            }
            val type = mime.getMimeTypeFromExtension(ext)
            // Keeps only the top-level type, so "image/jpeg" becomes "image"; an unknown extension
            // yields "" and the generic Files collection.
            val mimeType = type?.substring(0, type.lastIndexOf("/")).orEmpty()
            val collection = when {
                mimeType == "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                mimeType == "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                mimeType.contains("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            // insert returns null if the provider refuses the row; then nothing is written, no
            // toast is shown and null is returned.
            uri = contentResolver.insert(
                collection,
                values
            )
            if (uri != null) {
                // The row is opened in write mode and filled in 4 KB chunks until read signals end
                // of stream; on success the streams are closed here and the input is closed again
                // in finally.
                val descriptor = contentResolver.openFileDescriptor(uri, "w")
                if (descriptor != null) {
                    val fos = FileOutputStream(descriptor.fileDescriptor)
                    val buf = ByteArray(4096)
                    var len: Int
                    while ((inputStream.read(buf).also { len = it }) > 0) {
                        fos.write(buf, 0, len)
                    }
                    fos.close()
                    inputStream.close()
                    descriptor.close()
                }
            }
            if (uri != null) {
                // Toast must be called on a thread with a Looper, so this method is meant to run
                // on the main thread.
                Toast.makeText(
                    context,
                    context.getString(UiStrings.savedToGallery),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The app directory is the part before the last slash: "Pictures/Trips" clears files
            // in filesDir/Pictures. A location with no slash makes substring throw, which lands in
            // the catch, deletes the new row and returns null.
            if (relativeLocation != null && clearDir) {
                val dir = relativeLocation.substring(0, relativeLocation.lastIndexOf("/"))
                clearDirectory(context, dir)
            }
        } catch (e: Exception) {
            // Any failure after insert removes the partial row so the gallery keeps no empty
            // entry.
            e.printStackTrace()
            if (uri != null) {
                contentResolver.delete(uri, null, null)
            }
            return null
        } finally {
            inputStream.close()
        }
        return uri
    }

    /**
     * Deletes only the direct entries; a non-empty subfolder stays because File.delete fails on
     * it, and each result is ignored.
     */
    @JvmStatic
    fun clearDirectory(context: Context, dirName: String) {
        listDirFiles(context, dirName).forEach { it.delete() }
    }

    /**
     * Creates the folder if absent through getAppDirPath; a null listFiles result (not a directory
     * or an I/O error) gives an empty list, and entry order is not defined.
     */
    @JvmStatic
    fun listDirFiles(context: Context, dirName: String): ArrayList<File> {
        val dirPath =
            getAppDirPath(
                context,
                dirName
            )
        val files = File(dirPath).listFiles()
        val arrayList = ArrayList<File>()
        if (files != null) {
            for (i in files) {
                arrayList.add(i)
            }
        }
        return arrayList
    }


    /**
     * An unknown or unreadable type makes the lookup yield null, so "unknown" comes back; known
     * types give an extension without a dot, such as "png".
     */
    @JvmStatic
    fun getFileExtensionFromUri(context: Context, uri: Uri): String {
        val mime = context.contentResolver.getType(uri)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "unknown"
    }

    /**
     * For known extensions this returns the MIME subtype, not the literal extension: "photo.jpg"
     * maps to "image/jpeg" and returns "jpeg". Unknown ones return the text after the last dot, or
     * the whole name if there is no dot; null returns "".
     */
    @JvmStatic
    fun getExtension(fileName: String?): String {
        if (fileName == null) {
            return ""
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileName)
        if (extension != null) {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (mimeType != null) {
                return mimeType.substring(
                    mimeType.lastIndexOf("/") + 1,
                    mimeType.length
                )
            }
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    /**
     * Resolves under the app's internal filesDir and creates the folder on every call; the path is
     * returned even if mkdirs failed, and a dirName with slashes makes nested folders.
     */
    @JvmStatic
    fun getAppDirPath(context: Context, dirName: String): String {
        val root = context.filesDir.absolutePath
        val path = "$root/$dirName"
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
        return path
    }

    @JvmStatic
    fun getAppLabel(context: Context): String {
        val pac = context.applicationInfo
        val stringId = pac.labelRes
        return if (stringId == 0) {
            pac.nonLocalizedLabel.toString()
        } else {
            context.getString(stringId)
        }
    }

    /**
     * Saves with no rotation.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmapImage: Bitmap, dirName: String): String? {
        return saveBitmapToFile(context, bitmapImage, 0f, dirName)
    }

    /**
     * The file name is the current time in milliseconds, so two saves in the same millisecond
     * write to one file. The bitmap is written in PNG format, where the quality of 100 has no
     * effect, and the absolute path is returned, or null on any failure including a failed close.
     */
    @JvmStatic
    fun saveBitmapToFile(
        context: Context,
        bitmapImage: Bitmap,
        rotate: Float,
        dirName: String,
    ): String? {
        val dirpath = getAppDirPath(context, dirName)
        val directory = File(dirpath)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val path =
            File(dirpath, "${System.currentTimeMillis()}" + ".jpg")
        val rotatedBitmap = rotateBitmap(rotate, bitmapImage)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(path)
            rotatedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }
        return path.absolutePath
    }

    /**
     * The authority must match a FileProvider declared as the package name plus ".fileprovider",
     * and the file must lie in its configured paths; any exception, for example a file outside
     * those paths, yields null.
     */
    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri? {
        return runCatching {
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
        }.getOrNull()
    }

    /**
     * A scale to the same size, then a copy through the rotation matrix; 90 degrees turns 400x300
     * into 300x400. With rotate 0 the platform can return the input instance itself.
     */
    @JvmStatic
    fun rotateBitmap(rotate: Float, bitmapImage: Bitmap): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(rotate)
        val scaledBitmap =
            Bitmap.createScaledBitmap(
                bitmapImage,
                bitmapImage.width,
                bitmapImage.height,
                true
            )
        val rotatedBitmap =
            Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.width,
                scaledBitmap.height,
                matrix,
                true
            )
        return rotatedBitmap
    }
}
