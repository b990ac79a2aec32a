/*
 * Turns media jobs into FFmpeg runs that write into the app cache: merging a video or image with
 * audio, and trimming audio or video. Each public method builds a command, deletes any earlier
 * output at the target, picks a reference duration and passes them to runFfmpeg, which starts the
 * session asynchronously. Progress arrives as a percentage of that duration and is reported only
 * when it changes. On completion, onReady receives the output file or null.
 */
package app.media2

import android.content.Context
import android.media.MediaMetadataRetriever
import utils.ActivityUtils
import app.ads.emoji.ErrorMessages
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.valvimex.model.FileType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object AudioProcessor {

    /**
     * Falls back to 2 000 ms when the path is null, the file is missing, no duration is stored or
     * reading fails; the retriever is released either way.
     */
    private fun getDurationMillis(path: String?): Long {
        var duration: Long = TimeUnit.SECONDS.toMillis(2)

        path ?: return duration
        val file: File = File(path)
        if (!file.exists())
            return duration

        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(path)
            duration =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                    ?: TimeUnit.SECONDS.toMillis(2)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mediaMetadataRetriever.release()
        }
        return duration
    }

    private fun runFfmpeg(
        duration: Long,
        context: Context,
        onProcess: (String) -> Unit,
        command: String,
        onReady: (File?) -> Unit,
        outFile: File,
    ) {
        // Last reported percentage; it starts at 0, so a reading that rounds down to 0% is never
        // sent.
        val prev = Ref.LongRef()
        // The callback is registered on the shared FFmpegKitConfig, so a new job's listener
        // replaces that of any job still running.
        FFmpegKitConfig.enableStatisticsCallback { progress ->
            reportProgress(duration, prev, context, onProcess, progress)
        }
        FFmpegKit.executeAsync(command) { session ->
            onSessionComplete(onReady, outFile, session)
        }
    }

    private fun reportProgress(
        duration: Long,
        prev: Ref.LongRef,
        context: Context,
        onProcess: (String) -> Unit,
        progress: Statistics,
    ) {
        val time = progress.time.toInt()
        if (time > 0) {
            // Example: 10 000 ms processed of a 40 000 ms reference gives 1 000 000 / 40 000 = 25,
            // sent as %25; anything above 100 is sent as %100.
            val percent: Long = (time * 100) / duration
            if (prev.element != percent) {
                prev.element = percent
                val percentage = if (percent > 100)
                    "%100"
                else "%$percent"
                val str = context.getString(ErrorMessages.processingProgress, percentage)
                onProcess(str)
            }
        }
    }

    private fun onSessionComplete(
        onReady: (File?) -> Unit,
        outFile: File,
        session: FFmpegSession,
    ) {
        // Every return code other than success, cancellation included, gives null.
        if (ReturnCode.isSuccess(session.returnCode)) {
            // SUCCESS
            onReady(outFile)
        } else {
            // FAILED
            onReady(null)
        }
    }

    fun combineMedia(
        context: Context?,
        videoOrImageFilePath: String,
        audioFile: String,
        fileType: FileType,
        onProcess: (String) -> Unit,
        onReady: (File?) -> Unit,
    ) {
        val cacheDir = MediaFileUtils.getCacheSubdir(context!!)
        val outFile = File(cacheDir, "output.mp4")
        // The output name is fixed, so each merge replaces the previous output.mp4.
        if (outFile.exists())
            outFile.delete()
        // Ffmpeg command
        val imageCommand = "" +
                videoOrImageFilePath + "" +
                audioFile + "" +
                outFile.absolutePath
        // An image has no length, so anything but a video measures the audio; the video command
        // takes this in whole seconds, e.g. 75 500 ms becomes 75.
        val duration = if (fileType == FileType.VIDEO) {
            getDurationMillis(videoOrImageFilePath)
        } else getDurationMillis(audioFile)
        val videoCommand = "" +
                videoOrImageFilePath + "" +
                audioFile + "" +
                TimeUnit.MILLISECONDS.toSeconds(duration) + " " +
                outFile.absolutePath
        // Only IMAGE takes the image command; VIDEO and any other type take the video command.
        val ffmpegCommand = if (fileType == FileType.IMAGE) imageCommand else videoCommand
        // Progress is measured against the audio length
        runFfmpeg(getDurationMillis(audioFile), context, onProcess, ffmpegCommand, onReady, outFile)
    }


    fun trimAudio(
        context: Context?,
        audioFile: File,
        startMs: Long,
        endMs: Long,
        onProcess: (String) -> Unit,
        onReady: (File?) -> Unit,
    ) {
        // With an invalid context nothing runs and onReady is never called.
        if (ActivityUtils.isContextValid(context)) {
            // Convert positions to time strings
            val startTime = SimpleDateFormat("", Locale.ENGLISH).format(startMs)
            val endTime = SimpleDateFormat("", Locale.ENGLISH).format(endMs)

            val cacheDir = MediaFileUtils.getCacheSubdir(context!!)
            val extension =
                audioFile.name.substring(audioFile.name.indexOf(".") + 1)
            // Example: for song.mp3 the extension is mp3, name becomes song. and the output is
            // trimmed_song.mp3; a name without a dot makes the whole name the extension, giving
            // trimmed_ plus the full name.
            val name = audioFile.name.replace(extension, "")

            val outputFile = File(cacheDir, "trimmed_" + name + extension)
            if (outputFile.exists())
                outputFile.delete()
            val ffmpegCommand = "" +
                    startTime + "" +
                    endTime + "" +
                    audioFile.absolutePath + " -preset veryfast " +
                    outputFile.absolutePath
            // Progress is measured against the whole source length, not the trimmed span.
            runFfmpeg(
                getDurationMillis(audioFile.absolutePath),
                context,
                onProcess,
                ffmpegCommand,
                onReady,
                outputFile
            )
        }
    }


    fun trimVideo(
        context: Context?,
        startMs: Long,
        endMs: Long,
        file: File,
        onProcess: (String) -> Unit,
        onReady: (File?) -> Unit,
    ) {
        if (!ActivityUtils.isContextValid(context)) return
        val cacheDir = MediaFileUtils.getCacheSubdir(context!!, "Temp")
        val outputFile = File(cacheDir, "trimmed_" + file.name)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val endTime = SimpleDateFormat("", Locale.ENGLISH).format(endMs)
        val ffmpegCommand = "" +
                SimpleDateFormat("", Locale.ENGLISH).format(startMs) + "" +
                endTime + "" +
                file.absolutePath + "" +
                outputFile.absolutePath
        // Here the reference is the selected span, e.g. 5 000 to 20 000 ms gives 15 000 ms.
        runFfmpeg(
            endMs - startMs,
            context,
            onProcess,
            ffmpegCommand,
            onReady,
            outputFile
        )
    }
}
