// Stands in for ML Kit's InputImage (vision-common, not served): the picture a detector reads,
// with the rotation that makes it upright.
package vision

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        /**
         * Any rotation is accepted here; ML Kit throws for values other than 0, 90, 180 and 270.
         */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
