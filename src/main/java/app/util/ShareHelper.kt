/*
 * Shares a file with other apps through a chooser. shareFileWithPackage turns a path into a
 * FileProvider content URI, maps the result of ImageFileHelper.getExtension to a wildcard MIME
 * type, and calls sendShareIntent. That builds an ACTION_SEND intent granting read and write
 * access to the URI. A null URI at either stage ends the call with no feedback, and an optional
 * package name limits the share to one app.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.io.File

class ShareHelper {

    companion object ShareCompanion {
        /**
         * Compared with getExtension's output, which is the MIME subtype for known types, so
         * photo.jpg arrives as "jpeg"; matching is exact and case-sensitive.
         */
        private fun isImageExtension(extension: String?) =
            extension == "jpg" || extension == "png" || extension == "gif" || extension == "jpeg" || extension == "webp"
        private fun isVideoExtension(extension: String?) =
            extension == "mp4"
        private fun isAudioExtension(extension: String?) =
            extension == "3gpp" || extension == "mpeg-4" || extension == "aac" || extension == "mp3"

        fun sendShareIntent(
            context: Context,
            uri: Uri?,
            mimeType: String = "image/*",
            packageName: String? = null,
            text: String? = null,
        ) {
            // A null URI does nothing. With packageName null, setPackage leaves the intent open to
            // every app; EXTRA_TEXT is added only when text is given.
            if (uri != null) {
                val shareIntent = Intent()
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                if (text != null) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text)
                }
                shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION

                shareIntent.action = Intent.ACTION_SEND
                shareIntent.setPackage(packageName)
                shareIntent.setDataAndType(
                    uri,
                    mimeType
                )
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        context.getString(UiStrings.shareWith)
                    )
                )
            }
        }

        fun shareFile(
            context: Context,
            filePath: String,
        ) {
            shareFileWithPackage(context, filePath, null)
        }

        fun shareFileWithPackage(
            context: Context,
            filePath: String,
            packageName: String?
        ) {
            // getFileUri returns null for files outside the FileProvider's configured paths, in
            // which case only the log line runs.
            val file = File(filePath)
            val uri = ImageFileHelper.getFileUri(context, file)
            Log.d("shareFile2", "shareFile: uri:" + uri)
            val ext = ImageFileHelper.getExtension(filePath)
            Log.d("shareFile2", "shareFile: ext:$ext")
            if (uri != null) {
                val mimeType = when {
                    isImageExtension(ext) -> "image/*"
                    isVideoExtension(ext) -> "video/*"
                    isAudioExtension(ext) -> "audio/*"
                    else -> "application/*"
                }
                Log.d("shareFile2", "mimeType: mimeType:$ext")
                sendShareIntent(context, uri, mimeType, packageName)
            }
        }
    }
}
