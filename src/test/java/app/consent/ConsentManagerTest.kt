/*
 * Covers the consent flow. ConsentManager.initialize picks the UMP form or the app's own GDPR
 * dialog, and requestConsent reports each finished flow through a counter. The tests cover the
 * app's dialog with its stored answer, the UMP form, and ads turned off, in which case nothing is
 * asked.
 */
package app.consent

import adkit.AdKit
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads3.AdsDialogHelper
import appconfig.AppFlags
import com.selvevik.allinone.android2023.R
import config.RemoteConfig
import gdpr.GdprDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    private lateinit var activity: AppCompatActivity
    private var completed = 0

    @Before
    fun setUp() {
        AppState.reset()
        AdKit(RuntimeEnvironment.getApplication()).initialize(AppFlags.adKitConfig())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Runs pending main-looper tasks so that dialogs attach and callbacks fire before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun request() = ConsentManager.requestConsent(activity) { completed++ }

    private fun gdprDialog() =
        activity.supportFragmentManager.fragments.filterIsInstance<GdprDialogFragment>().firstOrNull()

    @Test
    fun withUmpOffTheAppsDialogAsksOnceAndCompletes() {
        ConsentManager.initialize(activity, isUmpEnabled = false, placement = "admost_app_id")
        request()
        idle()
        val dialog = gdprDialog()!!
        // The flow has not completed while the dialog waits for an answer.
        assertEquals(0, completed)

        dialog.requireView().findViewById<View>(R.id.btnAgree).performClick()
        idle()
        assertEquals(1, completed)
        // Agreeing stores a flag that AdsDialogHelper reads back as true.
        assertEquals(true, AdsDialogHelper.readStoredFlag(activity))

        // The stored answer settles the next request without a dialog.
        request()
        idle()
        assertEquals(2, completed)
        assertNull(gdprDialog())
    }

    @Test
    fun theUmpFormIsShownWhenRequiredAndCompletes() {
        ConsentManager.initialize(activity, isUmpEnabled = true, placement = "admost_app_id")
        request()
        idle()
        // The UMP form shows up as the latest AlertDialog; the cast fails the test otherwise.
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(0, completed)

        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, completed)
    }

    @Test
    fun withAdsOffNothingIsAskedAndTheFlowGoesOn() {
        RemoteConfig.get(activity).setAdsEnabled(false)
        // Both modes run in one test. Each request completes once, which gives a total of 2, and
        // neither shows a dialog.
        for (ump in listOf(false, true)) {
            ConsentManager.initialize(activity, isUmpEnabled = ump, placement = "admost_app_id")
            request()
            idle()
        }
        assertEquals(2, completed)
        assertNull(gdprDialog())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }
}
