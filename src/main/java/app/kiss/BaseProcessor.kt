package app.kiss

import android.content.Context
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import com.gardeza.processing.FrameProcessingException
import com.gardeza.processing.ImageProcessor
import com.gardeza.view.GraphicOverlay
import com.google.android.gms.tasks.Task
import vision.InputImage

/**
 * Runs the detector of [process] on each camera image and hands its results to [onSuccess] (or
 * the error to [onFailure]) on the main thread; the image is closed when detection ends, so the
 * camera sends the next one. After [stop] results are no longer handed on.
 */
abstract class BaseProcessor<T>(protected val context: Context) : ImageProcessor {
    /**
     * Set by stop() and never cleared, so a stopped processor stays silent. Stopping does not
     * cancel a detection already running.
     */
    private var stopped = false

    abstract fun process(image: InputImage): Task<T>

    open fun onSuccess(results: T, graphicOverlay: GraphicOverlay) {}

    open fun onFailure(e: Exception) {}

    override fun stop() {
        stopped = true
    }

    override fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?) {
        val bitmap = try {
            image.toBitmap()
        } catch (e: RuntimeException) {
            // The image is closed here because no task starts, and only a task's listener would
            // close it later.
            image.close()
            throw FrameProcessingException("Cannot read the camera image", e)
        }
        // All three listeners run on the main thread, so onSuccess and onFailure may touch views.
        val executor = ContextCompat.getMainExecutor(context)
        // The complete listener closes the image whether detection succeeds or fails.
        process(InputImage.fromBitmap(bitmap, image.imageInfo.rotationDegrees))
            .addOnSuccessListener(executor) { results ->
                if (!stopped && graphicOverlay != null) onSuccess(results, graphicOverlay)
            }
            .addOnFailureListener(executor) { if (!stopped) onFailure(it) }
            .addOnCompleteListener(executor) { image.close() }
    }
}
