/*
 * Runs the rate dialog from RateHelper.dialog() on a real themed activity and records each
 * listener answer as a rating and a from-library flag. Every request uses key "messenger_rate_key"
 * with the numbers 4 and 6. The first three requests get an immediate -1 answer without a sheet,
 * and the fourth shows it. The tests then follow three paths: a five-star submit that opens the
 * store and answers only after the user returns, a two-star submit that answers when the
 * low-rating panel closes, and a cancel that answers once.
 */
package app.ratedialog

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ratedialog.listener.RateListener
import appconfig.RateHelper
import com.selvevik.allinone.android2023.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.AppState
import java.util.concurrent.TimeUnit

/** The rate flow as MainActivity.requestRatingThen runs it: every request gets one answer. */
@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    /**
     * Every listener call in arrival order; each test expects exactly one entry per request.
     */
    private val answers = mutableListOf<Pair<Float, Boolean>>()
    private val listener = RateListener { rating, fromLibrary -> answers.add(rating to fromLibrary) }

    @Before
    fun setUp() {
        AppState.reset()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, so the dialog's views are inflated under
        // the app theme.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    /**
     * Runs everything queued on the main looper, so posted dialog work and listener calls have
     * finished before an assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun request(): RateDialog {
        val dialog = RateHelper.dialog()
        dialog.setListener(listener).show(activity, "messenger_rate_key", 4, 6)
        idle()
        return dialog
    }

    /** Requests 1 to 3 are answered at once; the 4th shows the sheet. */
    private fun showDialog(): RateDialog {
        // A null dialog means the request was answered without showing the sheet.
        repeat(3) { assertNull(request().dialog) }
        assertEquals(List(3) { -1f to false }, answers)
        answers.clear()
        return request().also { assertNotNull(it.dialog) }
    }

    private fun tapStar(dialog: RateDialog, star: Int) {
        val bar = dialog.requireView().findViewById<View>(R.id.ratingBar)
        // Centre of the given star, taking the bar as five equal parts: star 5 on a 500 px bar
        // gives x = 500 × 4.5 / 5 = 450.
        val x = bar.width * (star - 0.5f) / 5
        val t = SystemClock.uptimeMillis()
        // A down and then an up 10 ms later at the same point make one tap, and the rating bar
        // takes its rating from where the tap landed.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        idle()
    }

    private fun click(dialog: RateDialog, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun highRatingOpensTheStoreAndAnswersOnReturn() {
        val dialog = showDialog()
        tapStar(dialog, 5)
        click(dialog, R.id.submitButton)

        // The five-star submit starts a VIEW intent for this package's market URI, and no answer
        // has been sent yet.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
        assertEquals(emptyList<Pair<Float, Boolean>>(), answers)

        // After two pause and resume cycles, as on leaving for the store and coming back, exactly
        // one answer has arrived: 5 with fromLibrary true.
        controller.pause().resume()
        controller.pause().resume()
        assertEquals(listOf(5f to true), answers)

        // Rated: later requests are answered at once, without the sheet.
        answers.clear()
        repeat(6) { assertNull(request().dialog) }
        assertEquals(List(6) { -1f to false }, answers)
    }

    @Test
    fun lowRatingAnswersWhenThePanelCloses() {
        val dialog = showDialog()
        tapStar(dialog, 2)
        click(dialog, R.id.submitButton)
        // A low rating shows the low-rating layout in place, and still no answer has been sent.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.lowRatingLayout).visibility)
        assertEquals(emptyList<Pair<Float, Boolean>>(), answers)

        // Two seconds of looper time let the panel close on its own. After that there is exactly
        // one -1 answer, no activity has started, and the dialog fragment is gone.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(listOf(-1f to false), answers)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(activity.supportFragmentManager.findFragmentByTag(dialog.tag))
    }

    @Test
    fun tapOutsideAnswersOnce() {
        val dialog = showDialog()
        // Cancelling the dialog, as a tap outside it does, must give exactly one -1 answer even
        // though the dialog is also dismissed.
        dialog.dialog!!.cancel()
        idle()
        assertEquals(listOf(-1f to false), answers)
    }
}
