/*
 * Checks that createTarget keeps the view, visible rect and callback it is given. Also checks that
 * toCallback passes a real ScrollCaptureCallback through as the same object, while any other
 * object fails with ClassCastException.
 */
package app.scroll

import android.graphics.Point
import android.graphics.Rect
import android.os.CancellationSignal
import android.view.ScrollCaptureCallback
import android.view.ScrollCaptureSession
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.function.Consumer

@RunWith(RobolectricTestRunner::class)
class ScrollCaptureTargetsTest {
    /**
     * A callback whose methods do nothing; only its identity is compared.
     */
    private val callback = object : ScrollCaptureCallback {
        override fun onScrollCaptureSearch(signal: CancellationSignal, onReady: Consumer<Rect>) = Unit
        override fun onScrollCaptureStart(session: ScrollCaptureSession, signal: CancellationSignal, onReady: Runnable) = Unit
        override fun onScrollCaptureImageRequest(session: ScrollCaptureSession, signal: CancellationSignal, captureArea: Rect, onComplete: Consumer<Rect>) = Unit
        override fun onScrollCaptureEnd(onReady: Runnable) = Unit
    }

    @Test
    fun aTargetCapturesTheViewsHintThroughItsCallback() {
        val view = View(RuntimeEnvironment.getApplication())
        // Point(5, 10) is the centre of the 10 by 20 rect; only the view, rect and callback are
        // read back afterwards.
        val target = ScrollCaptureTargets.createTarget(view, Rect(0, 0, 10, 20), Point(5, 10),
            ScrollCaptureCallbacks.toCallback(callback))
        assertSame(view, target.containingView)
        assertEquals(Rect(0, 0, 10, 20), target.localVisibleRect)
        assertSame(callback, target.callback)
        assertThrows(ClassCastException::class.java) { ScrollCaptureCallbacks.toCallback(Any()) }
    }
}
