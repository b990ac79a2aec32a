/*
 * Turns bitmaps upright using the EXIF orientation of their image file or content URI.
 * readExifRotation maps the orientation tag to 0, 90, 180 or 270 degrees, and decodeRotated
 * decodes the image and applies that angle with a Matrix. correctRotation writes an in-memory
 * bitmap to a fixed cache file, copies the source file's orientation tag into it and decodes it
 * back, so every call overwrites the same file.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapRotator {

    /**
     * When both file and uri are given, the uri is read second and replaces the file's angle and,
     * if its stream opens, the bitmap; with neither, or when decoding fails, the result is null.
     */
    private fun decodeRotated(context: Context, file: File?, uri: Uri?): Bitmap? {
        var degree = 0f
        var bitmap: Bitmap? = null
        file?.let {
            degree = getRotationFromFile(context, it)
            bitmap = BitmapFactory.decodeFile(it.absolutePath)
        }
        uri?.let {
            degree = getRotationFromUri(context, it)
            val stream = context.contentResolver.openInputStream(it)
            stream?.let { s ->
                bitmap = BitmapFactory.decodeStream(s)
            }
        }
        val bm = bitmap ?: run {
            return null
        }
        // createBitmap with a rotation matrix returns the rotated bounds, so a 90 degree turn of a
        // 400x300 bitmap yields a 300x400 bitmap.
        val m = Matrix()
        m.postRotate(degree)
        return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
    }

    @Throws(FileNotFoundException::class)
    private fun readExifRotation(context: Context, file: File?, uri: Uri?): Float {
        var ei: ExifInterface? = file?.let { ExifInterface(it) }
        uri?.let {
            val stream = context.contentResolver.openInputStream(it)
            stream?.let { s ->
                ei = ExifInterface(s)
                s.close()
            }
        }
        val exif = ei ?: run {
            return 0f
        }
        // Only the three plain rotation tags count; mirrored or transposed orientations and a
        // missing tag all give 0.
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }

    private fun saveTempFile(context: Context, bitmap: Bitmap, source: File): File {
        val tempFile = File(context.cacheDir, "temp_image.jpg")
        try {
            val fos = FileOutputStream(tempFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.close()
            // The re-encoded image carries no EXIF, so the source file's orientation is copied in.
            val exif = ExifInterface(tempFile)
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface(source).getAttribute(ExifInterface.TAG_ORIENTATION))
            exif.saveAttributes()
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return tempFile
    }

    /**
     * The bitmap goes through a file so the EXIF rotation of its source can be read. Write errors
     * are only logged, and the file read back may be stale.
     */
    fun correctRotation(context: Context, bitmap: Bitmap, source: File): Bitmap? {
        val file = saveTempFile(context, bitmap, source)
        return decodeRotated(context, file, null)
    }

    /**
     * The stream is opened through the content resolver, so a uri that can't be opened throws
     * FileNotFoundException to the caller.
     */
    @Throws(FileNotFoundException::class)
    fun getRotationFromUri(context: Context, uri: Uri): Float {
        return readExifRotation(context, null, uri)
    }

    @Throws(FileNotFoundException::class)
    fun getRotationFromFile(context: Context, file: File): Float {
        return readExifRotation(context, file, null)
    }
}
