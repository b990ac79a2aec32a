// Stands in for FFmpegKit (com.arthenica:ffmpeg-kit, withdrawn by its maker): it runs no encoder. A
// command "runs" by copying its first input to its output; it fails when no input exists.
package com.arthenica.ffmpegkit

import android.media.MediaMetadataRetriever
import java.io.File
import java.util.concurrent.Executors

/**
 * The app's command literals are blank, so a command holds only the paths and numbers the app adds,
 * possibly glued together. The inputs are the existing files named in it, in order (the longest
 * existing path at each "/"); the output is the last path, the longest tail after the inputs whose
 * folder exists. executeAsync copies the first input there on a worker thread, telling the
 * statistics callback the media time written so far (a share of the longest input's duration as
 * the platform's MediaMetadataRetriever reports it), then completes the session: success when the
 * output was written, failure when there was no input or no output folder.
 */
object FFmpegKit {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "FFmpegKit").apply { isDaemon = true } }

    @JvmStatic
    fun executeAsync(command: String, completeCallback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession()
        executor.execute {
            session.returnCode = ReturnCode(run(command))
            completeCallback.apply(session)
        }
        return session
    }

    private fun run(command: String): Int {
        val inputs = ArrayList<File>()
        var i = command.indexOf('/')
        var afterInputs = 0
        while (i >= 0) {
            val file = longestExistingFile(command, i)
            if (file != null) {
                inputs += file
                afterInputs = i + file.path.length
                i = command.indexOf('/', afterInputs)
            } else {
                i = command.indexOf('/', i + 1)
            }
        }
        val input = inputs.firstOrNull() ?: return ReturnCode.FAILURE
        val output = outputPath(command, afterInputs) ?: return ReturnCode.FAILURE
        return try {
            copy(input, output, inputs.maxOf { durationMs(it) })
            ReturnCode.SUCCESS
        } catch (e: Exception) {
            ReturnCode.FAILURE
        }
    }

    /** The longest existing regular file named from [start], ending at a "/", a space or the end. */
    private fun longestExistingFile(command: String, start: Int): File? {
        var found: File? = null
        for (end in start + 1..command.length) {
            if (end < command.length && command[end] != '/' && command[end] != ' ') continue
            val file = File(command.substring(start, end))
            if (file.isFile) found = file
            if (end < command.length && command[end] == ' ') break
        }
        return found
    }

    /** The longest tail of the command after [from] that starts with "/" and whose folder exists. */
    private fun outputPath(command: String, from: Int): File? {
        val tail = command.substring(from).trimEnd()
        var i = tail.indexOf('/')
        while (i >= 0) {
            val file = File(tail.substring(i))
            if (!file.path.contains(' ') && file.parentFile?.isDirectory == true && !file.isDirectory) return file
            i = tail.indexOf('/', i + 1)
        }
        return null
    }

    private fun copy(input: File, output: File, durationMs: Long) {
        val total = input.length().coerceAtLeast(1)
        var copied = 0L
        input.inputStream().use { source ->
            output.outputStream().use { target ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = source.read(buffer)
                    if (read < 0) break
                    target.write(buffer, 0, read)
                    copied += read
                    if (durationMs > 0) {
                        // Time is estimated from bytes copied: a quarter of a 10,000 ms input's
                        // bytes gives 2,500 ms, whereas ffmpeg reports the media time actually
                        // encoded.
                        FFmpegKitConfig.statistics(Statistics(durationMs.toDouble() * copied / total))
                    }
                }
            }
        }
    }

    private fun durationMs(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
