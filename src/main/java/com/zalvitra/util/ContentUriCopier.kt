/*
 * Copies the bytes behind a content Uri into a given file through the ContentResolver, using an 8
 * KiB buffered read loop.
 */
package com.zalvitra.util

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object ContentUriCopier {
    /**
     * Returns tempFile. Errors are printed and thrown on, so the caller learns that the file may be
     * empty or partial.
     */
    @JvmStatic
    fun copyContentUriToFile(context: Context, contentUri: Uri, tempFile: File): File {
        try {
            // Opening FileOutputStream truncates tempFile, so any earlier contents are gone before
            // reading starts.
            FileOutputStream(tempFile).use { outputStream ->
                val inputStream = context.contentResolver.openInputStream(contentUri)
                // When openInputStream returns null, no error is raised and the returned file is
                // left empty.
                if (inputStream != null) {
                    inputStream.use { copyStream(it, outputStream) }
                }
                outputStream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return tempFile
    }

    @Throws(IOException::class)
    private fun copyStream(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(1024 * 8)
        while (true) {
            val read = input.read(buffer)
            // read returns -1 at the end of the stream and, with a non-empty buffer, never returns
            // 0, so the loop stops only at the end.
            if (read <= 0) break
            output.write(buffer, 0, read)
        }
    }
}
