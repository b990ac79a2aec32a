package testing

import android.app.Dialog
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Lets the main looper run for the given time, so delayed work (ad loads, timers) happens. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The stand-in full-screen ad on screen, if one is showing. */
fun shownAd(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(android.R.id.closeButton) != null }

/** Closes the shown stand-in ad as a user would. */
fun closeAd() {
    // Throws when no ad is shown. The idle lets the close handlers run.
    shownAd()!!.findViewById<View>(android.R.id.closeButton).performClick()
    idleFor(100)
}

/** Runs the main looper until the condition holds, giving background work (Room, HTTP) real time. */
fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition() && System.currentTimeMillis() < end) {
        // The sleep gives background threads real time, and the idle runs what they posted to the
        // main looper. On timeout this returns quietly, so the caller's assertion reports the
        // failure.
        Thread.sleep(50)
        idleFor(50)
    }
}
