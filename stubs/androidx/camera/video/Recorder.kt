// Stands in for CameraX's video capture (camera-video, not served): the Recorder, its quality
// selector, VideoCapture, pending and active recordings, file output options and record events.
// A recording keeps the camera frames that come while it runs (see
// androidx.camera.lifecycle.ProcessCameraProvider, ten a second) and, when stopped, writes them as
// a Motion-JPEG AVI (no sound) to the output file, then sends Finalize; a recording without frames
// finalizes with ERROR_NO_VALID_DATA.
package androidx.camera.video

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.UseCase
import androidx.core.util.Consumer
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executor

class Quality private constructor() {
    companion object {
        @JvmField val HIGHEST = Quality()
    }
}

class QualitySelector private constructor(val quality: Quality) {
    companion object {
        @JvmStatic
        fun from(quality: Quality) = QualitySelector(quality)
    }
}

interface VideoOutput

class FileOutputOptions private constructor(val file: File) {
    class Builder(private val file: File) {
        fun build() = FileOutputOptions(file)
    }
}

open class VideoRecordEvent internal constructor() {
    class Start internal constructor() : VideoRecordEvent()

    class Finalize internal constructor(val error: Int) : VideoRecordEvent() {
        fun hasError() = error != ERROR_NONE

        companion object {
            const val ERROR_NONE = 0
            const val ERROR_NO_VALID_DATA = 8
        }
    }
}

class VideoCapture<T : VideoOutput> private constructor(val output: T) : UseCase() {
    override fun onFrame(frame: Bitmap) {
        (output as? Recorder)?.onFrame(frame)
    }

    companion object {
        @JvmStatic
        fun <T : VideoOutput> withOutput(output: T) = VideoCapture(output)
    }
}

class Recorder private constructor() : VideoOutput {
    @Volatile
    private var active: Recording? = null

    fun prepareRecording(context: Context, options: FileOutputOptions) = PendingRecording(this, options)

    internal fun onFrame(frame: Bitmap) {
        active?.add(frame)
    }

    internal fun start(recording: Recording) {
        active = recording
    }

    internal fun finish(recording: Recording) {
        if (active === recording) active = null
    }

    class Builder {
        /**
         * The selector is ignored and no size is chosen; CameraX's Recorder keeps it and picks the
         * recording resolution from it, while this stub stores frames at whatever size they
         * arrive.
         */
        fun setQualitySelector(selector: QualitySelector): Builder = this

        fun build() = Recorder()
    }
}

class PendingRecording internal constructor(private val recorder: Recorder, private val options: FileOutputOptions) {
    /** The stand-in camera has no microphone track; the recording stays silent. */
    fun withAudioEnabled(): PendingRecording = this

    fun start(executor: Executor, listener: Consumer<VideoRecordEvent>): Recording {
        val recording = Recording(recorder, options.file, executor, listener)
        // The new recording simply replaces any active one here, whereas CameraX's Recorder throws
        // IllegalStateException when a recording is already in progress.
        recorder.start(recording)
        executor.execute { listener.accept(VideoRecordEvent.Start()) }
        return recording
    }
}

class Recording internal constructor(
    private val recorder: Recorder,
    private val file: File,
    private val executor: Executor,
    private val listener: Consumer<VideoRecordEvent>,
) : AutoCloseable {
    private val frames = ArrayList<ByteArray>()
    private var size = 0 to 0
    private var finished = false

    @Synchronized
    internal fun add(frame: Bitmap) {
        if (finished) return
        size = frame.width to frame.height
        frames += ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
    }

    @Synchronized
    fun stop() {
        if (finished) return
        finished = true
        recorder.finish(this)
        val error = if (frames.isEmpty()) VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA else {
            // The AVI is built and written on the thread that calls stop, before Finalize is
            // queued; CameraX's Recorder encodes MP4 while recording, and its stop returns at once
            // and finalizes asynchronously.
            file.writeBytes(avi(frames, size.first, size.second))
            VideoRecordEvent.Finalize.ERROR_NONE
        }
        executor.execute { listener.accept(VideoRecordEvent.Finalize(error)) }
    }

    override fun close() = stop()

    private companion object {
        const val FPS = 10

        /** RIFF AVI: header list (avih, one MJPG video stream), the frames as 00dc chunks, idx1. */
        fun avi(frames: List<ByteArray>, width: Int, height: Int): ByteArray {
            val chunks = frames.map { it + ByteArray(it.size % 2) }
            val movi = 4 + chunks.sumOf { 8 + it.size }
            val hdrl = 4 + (8 + 56) + 8 + (4 + (8 + 56) + (8 + 40))
            val total = 4 + (8 + hdrl) + (8 + movi) + (8 + 16 * frames.size)
            val b = ByteBuffer.allocate(8 + total).order(ByteOrder.LITTLE_ENDIAN)
            fun tag(s: String) = b.put(s.toByteArray(Charsets.US_ASCII))
            val biggest = frames.maxOf { it.size }
            tag("RIFF").putInt(total); tag("AVI ")
            tag("LIST").putInt(hdrl); tag("hdrl")
            tag("avih").putInt(56).putInt(1_000_000 / FPS).putInt(biggest * FPS).putInt(0).putInt(0x10)
                .putInt(frames.size).putInt(0).putInt(1).putInt(biggest).putInt(width).putInt(height)
                .putInt(0).putInt(0).putInt(0).putInt(0)
            tag("LIST").putInt(4 + (8 + 56) + (8 + 40)); tag("strl")
            tag("strh").putInt(56); tag("vids"); tag("MJPG")
            b.putInt(0).putInt(0).putInt(0).putInt(1).putInt(FPS).putInt(0).putInt(frames.size)
                .putInt(biggest).putInt(-1).putInt(0)
                .putShort(0).putShort(0).putShort(width.toShort()).putShort(height.toShort())
            tag("strf").putInt(40).putInt(40).putInt(width).putInt(height).putShort(1).putShort(24)
            tag("MJPG"); b.putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0)
            tag("LIST").putInt(movi); tag("movi")
            var offset = 4
            val index = ArrayList<Pair<Int, Int>>()
            frames.forEachIndexed { i, jpeg ->
                index += offset to jpeg.size
                tag("00dc").putInt(jpeg.size).put(chunks[i])
                offset += 8 + chunks[i].size
            }
            tag("idx1").putInt(16 * frames.size)
            index.forEach { (at, length) -> tag("00dc").putInt(0x10).putInt(at).putInt(length) }
            return b.array()
        }
    }
}
