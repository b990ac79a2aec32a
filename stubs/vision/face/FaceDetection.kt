// Stands in for ML Kit face detection (com.google.mlkit:face-detection, not served). It finds
// only the mouth, by one rule: a pixel is lip-coloured when its red exceeds both its green and
// its blue by more than 60. With no such pixel there is no face. Otherwise the picture (upright
// as given) has one face whose UPPER_LIP_TOP contour is 11 points spread evenly from the leftmost
// to the rightmost lip-coloured column, each at the top lip-coloured pixel of its column (the
// top of the lip region where a column has none); so a narrower mouth gives a narrower contour.
// Other contours are empty.
package vision.face

import android.graphics.PointF
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import vision.InputImage

class FaceDetectorOptions private constructor() {
    class Builder {
        /**
         * The options are ignored: this stub always returns the lip contour, while ML Kit gives
         * contours only when contour mode is enabled.
         */
        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector()
}

class FaceDetector internal constructor() : AutoCloseable {

    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(detect(image))

    override fun close() {}

    private fun detect(image: InputImage): List<Face> {
        val bitmap = image.bitmap
        val width = bitmap.width
        val pixels = IntArray(width * bitmap.height).also { bitmap.getPixels(it, 0, width, 0, 0, width, bitmap.height) }
        val tops = IntArray(width) { -1 }
        for (i in pixels.indices) {
            val r = pixels[i] shr 16 and 0xff
            if (r - (pixels[i] shr 8 and 0xff) > 60 && r - (pixels[i] and 0xff) > 60 && tops[i % width] < 0) tops[i % width] = i / width
        }
        val left = tops.indexOfFirst { it >= 0 }
        if (left < 0) return emptyList()
        val right = tops.indexOfLast { it >= 0 }
        val top = tops.filter { it >= 0 }.min()
        val points = (0..10).map {
            val x = left + (right - left) * it / 10
            FaceContour(FaceContour.UPPER_LIP_TOP, PointF(x.toFloat(), (if (tops[x] >= 0) tops[x] else top).toFloat()))
        }
        return listOf(Face(mapOf(FaceContour.UPPER_LIP_TOP to points)))
    }
}

class Face internal constructor(private val contours: Map<Int, List<FaceContour>>) {
    fun getContour(contourType: Int): List<FaceContour> = contours[contourType].orEmpty()
}

class FaceContour internal constructor(val type: Int, private val point: PointF) {
    fun getPoint(): PointF = point

    companion object {
        const val UPPER_LIP_TOP = 8
    }
}
