package com.gardeza.processing

import androidx.camera.core.ImageProxy
import com.gardeza.view.GraphicOverlay

/** Runs a detector on the camera's images (app.kiss.BaseProcessor). */
interface ImageProcessor {
    /** Detects on the image and closes it when done; a frame that cannot be read throws. */
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?)

    fun stop()
}

/** A camera frame that the processor cannot read. */
class FrameProcessingException(message: String, cause: Throwable) : Exception(message, cause)
