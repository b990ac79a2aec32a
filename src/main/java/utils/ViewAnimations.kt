package utils

import android.view.View

/**
 * Small view animations of the intro screen.
 */
object ViewAnimations {
    /** Fades and scales the view in over the given time, then runs onEnd. */
    @JvmStatic
    fun animate(view: View, durationMillis: Long, onEnd: () -> Unit) {
        // The start values are set before animating, so the view never shows at full size first.
        view.alpha = 0f
        view.scaleX = 0.6f
        view.scaleY = 0.6f
        // The end action runs only when the animation ends normally; a cancelled one skips onEnd.
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(durationMillis)
            .withEndAction { onEnd() }
            .start()
    }
}
