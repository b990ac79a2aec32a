/*
 * Handles media files in the app cache and the device media store. Every writer here resolves its
 * folder through getCacheSubdir and uses a fixed temp name or the source's name, so a later write
 * with the same name overwrites the earlier file. Caught failures come back as null: immediately
 * for copies and bitmaps, and later through a Retrofit callback for downloads. Cursor rows become
 * GalleryMedia for the audio list, and the bitmap helpers fit, rotate or scale images in memory.
 */
package app.media2

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import utils.ActivityUtils
import app.ads.emoji.ErrorMessages
import app.sounds.data.SampleApi
import app.sounds.data.RetrofitHolder
import app.ui.ToastHelper
import app.util.ImageFileHelper
import com.valvimex.model.FileType
import com.valvimex.model.GalleryMedia
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object MediaFileUtils {

    /**
     * Creates the named subdirectory of the cache dir if needed; when there is no cache dir, or
     * the subdirectory still does not exist after mkdirs, the cache dir itself is returned.
     */
    @JvmStatic
    fun getCacheSubdir(context: Context, dirName: String = "Temp"): File {
        val temp = context.cacheDir?.let {
            File(it, dirName).apply { mkdirs() }
        }
        return if (temp != null && temp.exists()) {
            temp
        } else context.cacheDir
    }

    /**
     * A null context or null cursor gives an empty list. On Android Q and later each item's Uri is
     * built by appending a long column value to the collection uri; earlier versions parse the
     * file path in DATA.
     */
    private fun queryMediaList(
        context: Context?,
        uri: Uri,
        projection: Array<String>,
        type: FileType,
        sortOrder: String? = MediaStore.Audio.Media.TITLE + " ASC",
    ): List<GalleryMedia> {
        val fileList = arrayListOf<GalleryMedia>()
        context ?: return fileList
        val cursor = context.contentResolver.query(
            uri, projection, null, null, sortOrder
        )
        // Only the images collection reads a real MIME type and leaves duration at 0; others get
        // the placeholder type media and a DURATION value, so only image rows can match the GIF
        // filter below.
        val isImage = uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        cursor?.let {
            if (it.count > 0) {
                while (it.moveToNext()) {

                    val uriSound = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentUris.withAppendedId(
                            uri,
                            it.getLong(it.getColumnIndex(""))
                        )
                    } else Uri.parse(it.getString(it.getColumnIndex(MediaStore.Audio.Media.DATA)))

                    val name = it.getString(it.getColumnIndex(MediaStore.Audio.Media.TITLE))
                    val dateModified = it.getLong(it.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED))
                    val mimeType = if (isImage) {
                        it.getString(it.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
                    } else "media"

                    val duration = if (!isImage) {
                        it.getLong(it.getColumnIndex(MediaStore.Audio.Media.DURATION))
                    } else 0L

                    if (mimeType != "image/gif") {
                        fileList.add(GalleryMedia(uriSound, name, type, dateModified, duration))
                    }
                }
            }
            it.close()
        }
        return fileList
    }

    @JvmStatic
    @SuppressLint("Range")
    fun getAudioFiles(context: Context): List<GalleryMedia> {
        val projection = arrayOf(
            "",
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DURATION
        )
        return queryMediaList(
            context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, FileType.AUDIO
        )
    }

    /**
     * Every call with the same extension writes the same temp file. A null context or uri, or any
     * exception, gives null; if the resolver returns no stream, the empty file is still returned.
     */
    @JvmStatic
    fun copyUriToTempFile(context: Context?, uri: Uri?): File? {
        context ?: return null
        uri ?: return null
        val cacheDir = getCacheSubdir(context)
        val extension = ImageFileHelper.getFileExtensionFromUri(context, uri)
        val tmpFile = File(cacheDir, "temp_file.${extension}")
        try {
            val outputStream = FileOutputStream(tmpFile)
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.copyTo(outputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return tmpFile
    }


    /**
     * Returns at once; DownloadCallback later calls onReady with the saved file or null.
     */
    fun downloadFile(context: Context, url: String, onReady: (File?) -> Unit) {
        RetrofitHolder.getClient().create(SampleApi::class.java)
            .download(url).enqueue(DownloadCallback(context, onReady))
    }

    private class DownloadCallback(private val context: Context, private val onReady: (File?) -> Unit) :
        Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    val inputStream = body.byteStream()
                    val dir = getCacheSubdir(context)
                    // The file keeps the name (and so the type) that the url gives.
                    val file = File(dir, call.request().url.pathSegments.last())
                    if (file.exists()) {
                        file.delete()
                    }
                    // Copies in 4 096-byte chunks until read returns -1; only at that end of
                    // stream are both streams closed and the file passed on.
                    val buffer = ByteArray(4096)
                    try {
                        val fileOutputStream = FileOutputStream(file)
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read == -1) {
                                inputStream.close()
                                fileOutputStream.close()
                                onReady(file)
                                return
                            }
                            fileOutputStream.write(buffer, 0, read)
                        }
                    } catch (e: Exception) {
                        onReady(null)
                    }
                    return
                }
            }
            // A failed response or an empty body ends the download without a file.
            onReady(null)
        }

        /**
         * A network failure also shows a toast; an unsuccessful HTTP status reports null without
         * one.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            ToastHelper.showToast(context, ErrorMessages.downloadFailed)
            onReady(null)
        }
    }

    /**
     * Fits the image inside the screen, keeping its aspect ratio and enlarging small images too;
     * an invalid context or a zero or negative screen size returns it unchanged.
     */
    fun scaleBitmapToScreen(context: Context?, image: Bitmap): Bitmap {
        if (ActivityUtils.isContextValid(context)) {
            var bitmapScreenHeight = context!!.resources.displayMetrics.heightPixels
            var bitmapScreenWidth = context.resources.displayMetrics.widthPixels
            if (bitmapScreenHeight <= 0 || bitmapScreenWidth <= 0) return image
            val ratioBitmap: Float = image.width.toFloat() / image.height.toFloat()
            val ratioMax: Float = bitmapScreenWidth.toFloat() / bitmapScreenHeight.toFloat()
            var finalHeight: Int = bitmapScreenHeight
            var finalWidth: Int = bitmapScreenWidth
            // Example: on a 1080×2400 screen (ratio 0.45), a 2000×1000 image (ratio 2.0) keeps
            // width 1080 and gets height 1080 / 2.0 = 540; a 1000×4000 image (ratio 0.25) keeps
            // height 2400 and gets width 600.
            if (ratioMax > ratioBitmap) finalWidth =
                (bitmapScreenHeight.toFloat() * ratioBitmap).toInt()
            else finalHeight = (bitmapScreenWidth.toFloat() / ratioBitmap).toInt()

            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true)
        }
        return image
    }


    /**
     * doScale chooses between rotating by degree and scaling about the bitmap centre by the
     * integer factors in scale; the two are never applied together. A null bitmap gives null.
     */
    fun rotateAndScaleBitmap(bitmap: Bitmap?, degree: Float, scale: Pair<Int, Int>, doScale: Boolean): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply {
            if (!doScale) postRotate(degree)
            if (doScale) postScale(
                scale.first.toFloat(),
                scale.second.toFloat(),
                (bitmap.width / 2).toFloat(),
                (bitmap.height / 2).toFloat()
            )
        }
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
        // The result's size follows the matrix: scale (2, 2) on a 100×50 bitmap gives 200×100, and
        // a 90° rotation gives 50×100.
        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
    }

    /**
     * Writes JPEG at quality 100 to the fixed temp_file.jpg, so each call overwrites the last;
     * null input or an IOException gives null.
     */
    fun saveBitmapToTempFile(context: Context?, bitmap: Bitmap?): File? {
        context ?: return null
        bitmap ?: return null
        val cacheDir = getCacheSubdir(context, "Temp")
        val tmpFile = File(cacheDir, "temp_file.jpg")
        try {
            val fos = FileOutputStream(tmpFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            return tmpFile
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

}
