// Stands in for CameraX's ImageCapture (camera-core, not served): a photo is the latest camera
// frame (see androidx.camera.lifecycle.ProcessCameraProvider), written as a JPEG to the file that
// the output options name; without a frame yet the capture fails.
package androidx.camera.core

import android.graphics.Bitmap
import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {
    @Volatile
    private var latest: Bitmap? = null

    override fun onFrame(frame: Bitmap) {
        latest = frame
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val frame = latest
        executor.execute {
            try {
                if (frame == null) throw ImageCaptureException("No camera frame yet", null)
                options.file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                callback.onImageSaved(OutputFileResults(options.file))
            } catch (e: ImageCaptureException) {
                callback.onError(e)
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(e.message ?: "write failed", e))
            }
        }
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val file: File)

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        /** Frames come upright from the image files, so the rotation changes nothing. */
        fun setTargetRotation(rotation: Int): Builder = this

        fun build(): ImageCapture = ImageCapture()
    }
}

/**
 * Unlike CameraX's exception, this one carries no error code.
 */
class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
