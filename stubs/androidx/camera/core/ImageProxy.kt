// Stands in for CameraX's ImageProxy and ImageInfo (camera-core, not served): a camera image as
// YUV_420_888 planes. FrameImageProxy makes them from a frame's pixels (BT.601 full range, chroma
// at half width and height) and toBitmap turns them back into pixels.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.ImageFormat
import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val format: Int
    val planes: Array<PlaneProxy>
    val imageInfo: ImageInfo

    fun toBitmap(): Bitmap

    override fun close()

    interface PlaneProxy {
        val buffer: ByteBuffer
        val pixelStride: Int
        val rowStride: Int
    }
}

interface ImageInfo {
    val rotationDegrees: Int
    val timestamp: Long
}

internal class FrameImageProxy(frame: Bitmap, private val onClose: () -> Unit) : ImageProxy {
    override val width = frame.width
    override val height = frame.height
    override val format = ImageFormat.YUV_420_888
    override val planes: Array<ImageProxy.PlaneProxy>
    override val imageInfo: ImageInfo = object : ImageInfo {
        override val rotationDegrees = 0
        override val timestamp = System.nanoTime()
    }

    init {
        val chromaWidth = (width + 1) / 2
        val pixels = IntArray(width * height).also { frame.getPixels(it, 0, width, 0, 0, width, height) }
        val y = ByteArray(width * height)
        val u = ByteArray(chromaWidth * ((height + 1) / 2))
        val v = ByteArray(u.size)
        for (row in 0 until height) for (col in 0 until width) {
            val p = pixels[row * width + col]
            val r = p shr 16 and 0xff
            val g = p shr 8 and 0xff
            val b = p and 0xff
            y[row * width + col] = clamp(0.299 * r + 0.587 * g + 0.114 * b)
            if (row % 2 == 0 && col % 2 == 0) {
                val i = row / 2 * chromaWidth + col / 2
                u[i] = clamp(128 - 0.168736 * r - 0.331264 * g + 0.5 * b)
                v[i] = clamp(128 + 0.5 * r - 0.418688 * g - 0.081312 * b)
            }
        }
        planes = arrayOf(Plane(y, width), Plane(u, chromaWidth), Plane(v, chromaWidth))
    }

    override fun toBitmap(): Bitmap {
        val chromaWidth = planes[1].rowStride
        val pixels = IntArray(width * height)
        for (row in 0 until height) for (col in 0 until width) {
            val y = planes[0].buffer.get(row * width + col).toInt() and 0xff
            val i = row / 2 * chromaWidth + col / 2
            val u = (planes[1].buffer.get(i).toInt() and 0xff) - 128
            val v = (planes[2].buffer.get(i).toInt() and 0xff) - 128
            val r = clamp(y + 1.402 * v).toInt() and 0xff
            val g = clamp(y - 0.344136 * u - 0.714136 * v).toInt() and 0xff
            val b = clamp(y + 1.772 * u).toInt() and 0xff
            pixels[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    override fun close() = onClose()

    private class Plane(bytes: ByteArray, override val rowStride: Int) : ImageProxy.PlaneProxy {
        override val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
        override val pixelStride = 1
    }

    private fun clamp(value: Double): Byte = value.coerceIn(0.0, 255.0).toInt().toByte()
}
