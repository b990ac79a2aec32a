// Stands in for CameraX's ImageProxy and ImageInfo (camera-core, not served): a camera image with
// the members the app reads. FrameImageProxy holds one camera frame; toBitmap gives its pixels.
package androidx.camera.core

import android.graphics.Bitmap

interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val imageInfo: ImageInfo

    fun toBitmap(): Bitmap

    override fun close()
}

interface ImageInfo {
    val rotationDegrees: Int
}

internal class FrameImageProxy(private val frame: Bitmap, private val onClose: () -> Unit) : ImageProxy {
    override val width = frame.width
    override val height = frame.height
    override val imageInfo: ImageInfo = object : ImageInfo {
        // This is fixed at 0; CameraX reports the image's rotation.
        override val rotationDegrees = 0
    }

    override fun toBitmap(): Bitmap = frame

    override fun close() = onClose()
}
