/*
 * Checks the stay path of the bottom sheet. setUp shows the sheet through its Builder with a null
 * theme and idles the looper so the fragment is attached. The sheet must be showing and not
 * cancelable. After btnCancel the sheet must be gone and the activity still running, with
 * analytics holding the open event and then the stay event.
 */
package galderel.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvevik.allinone.android2023.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class GaldeRelBottomDialogTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        AppState.reset()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GaldeRelBottomDialog.Builder(activity).configure(GaldeRelBottomDialog.ThemeConfig(null)).show()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun sheet() = activity.supportFragmentManager.fragments.filterIsInstance<GaldeRelBottomDialog>().singleOrNull()

    /**
     * Keeps only events with the exit_ and user_ prefixes, so other analytics events cannot change
     * the comparison.
     */
    private fun events() = FirebaseAnalytics.getInstance(activity).events.map { it.first }
        .filter { it.startsWith("exit_") || it.startsWith("user_") }

    @Test
    fun stayDismissesTheSheet() {
        val sheet = sheet()!!
        assertTrue(sheet.dialog!!.isShowing)
        assertFalse(sheet.isCancelable)

        sheet.requireView().findViewById<android.view.View>(R.id.btnCancel).performClick()
        // The looper is idled so the dismissal is processed before sheet() is checked.
        idle()

        assertNull(sheet())
        assertFalse(activity.isFinishing)
        assertEquals(listOf("exit_opened", "user_in_app_from_exit_dialog"), events())
    }
}
