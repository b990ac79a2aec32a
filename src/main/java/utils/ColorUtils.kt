package utils

import android.graphics.Color

object ColorUtils {
    /** True when the colour's luminance (0 black .. 1 white) is below the threshold. */
    @JvmStatic
    fun isDark(color: Int, threshold: Double): Boolean {
        // Weights red, green and blue; alpha is ignored. For example, pure red gives 0.299.
        val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return luminance < threshold
    }
}
