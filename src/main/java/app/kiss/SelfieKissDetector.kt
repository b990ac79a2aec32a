/*
 * Runs face detection on each frame and watches the horizontal width of the upper lip's top
 * contour for a kiss. The first ten widths are averaged into a baseline. After that, a width below
 * seven eighths of the baseline fires KissListener once. The detector fires again only after the
 * width climbs back above nine tenths. This state is shared across all frames and across every
 * face within a frame.
 */
package app.kiss

import android.content.Context
import android.util.Log
import app.base.LandmarkPoint
import com.google.android.gms.tasks.Task
import com.gardeza.view.GraphicOverlay
import vision.InputImage
import vision.face.Face
import vision.face.FaceContour
import vision.face.FaceDetection
import vision.face.FaceDetector
import vision.face.FaceDetectorOptions

/** Reports a kiss when the measured lip width drops well below its baseline. */
class SelfieKissDetector(context: Context, private val listener: KissListener?) : BaseProcessor<List<Face>>(context) {

    /**
     * Mean of the first ten readings; while it is null, no kiss check runs.
     */
    private var baselineLipSize: Float? = null
    /**
     * Latch so that one pucker fires one callback; it is cleared only by the reset threshold.
     */
    private var kissDetected = false

    private val detector: FaceDetector

    /**
     * Takes readings from every face in every frame until it holds 11 entries, then stays
     * unchanged.
     */
    private var recentSizes = mutableListOf<Float>()
    init {
        val options =
            FaceDetectorOptions.Builder()
                .build()

        detector = FaceDetection.getClient(options)
    }

    // Horizontal extent (max x - min x) of the contour points, 0 when there are none
    private fun List<FaceContour>.lipSizeRange(): Float {
        // Each contour point becomes a LandmarkPoint tagged with the contour's type; only x is
        // used below.
        val landmarks = map { it.getPoint().run {
            LandmarkPoint(it.type, x, y) } }
        val minX = landmarks.minOfOrNull { it.x } ?: 0f
        val maxX = landmarks.maxOfOrNull { it.x } ?: 0f
        return maxX - minX
    }

    override fun process(image: InputImage): Task<List<Face>> {
        return detector.process(image)
    }


    override fun onFailure(e: Exception) {
        Log.e(TAG, "Face detection failed $e")
    }

    override fun stop() {
        super.stop()
        detector.close()
    }

    override fun onSuccess(results: List<Face>, graphicOverlay: GraphicOverlay) {
        for (face in results) {
            // get lips
            val lips = face.getContour(FaceContour.UPPER_LIP_TOP)
            val lipSize = lips.lipSizeRange()

            // update recentSizes and set baseline if we have 10 readings
            if (recentSizes.size < 11) {
                recentSizes.add(lipSize)
                if (recentSizes.size == 10) {
                    baselineLipSize = recentSizes.average().toFloat()
                }
            }
            baselineLipSize?.let {
                // Example: a baseline of 80 gives kissSize 70 and resetSize 72, so widths between
                // 70 and 72 neither fire nor rearm.
                val kissSize = (it * 7) / 8
                // 90% of baseline lip size
                val resetSize = (it * 9) / 10

                // reset kissDetected if lipSize is greater than resetSize
                if (kissDetected) {
                    // The rearm check runs before the kiss test, so a frame that rearms cannot
                    // also fire, because it is above resetSize and therefore above kissSize.
                    if (lipSize > resetSize) {
                        kissDetected = false
                    }
                }

                Log.d(TAG, "onSuccess: lipSize:$lipSize")

                // check if kiss is detected
                if (!kissDetected && kissSize > lipSize) {
                    Log.d(TAG, "onSuccess: kiss detected kissSize:$kissSize lipSize:$lipSize")
                    kissDetected = true
                    listener?.onKissDetected()
                }
            }
        }
    }


    companion object {
        private const val TAG = "SelfieFaceProcessor"
    }


    interface KissListener {
        fun onKissDetected()
    }
}
