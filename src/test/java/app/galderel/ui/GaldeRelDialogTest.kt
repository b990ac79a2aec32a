/*
 * Tests GaldeRelDialog against a local API server. Setup writes three 8×8 PNGs named after apps
 * into a temporary folder, starts LocalApiServer on that folder and stores its base in a system
 * property before the activity is built. The first test waits for the list and its icons, then
 * clicks through to the message dialog and the started store intent. The second test checks the
 * frequency gate set by showCountMin and showCountMax.
 */
package app.galderel.ui

import adkit.AdKit
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import appconfig.AppFlags
import com.selvevik.allinone.android2023.R
import galderel.base.GaldeRelBaseDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class GaldeRelDialogTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        AppState.reset()
        AdKit(RuntimeEnvironment.getApplication()).initialize(AppFlags.adKitConfig())
        val apps = folder.newFolder("apps")
        for (name in listOf("Beta Notes", "Alpha Camera", "Gamma Music")) {
            // Each file name without .png is what the list is expected to show as the title.
            ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", File(apps, "$name.png"))
        }
        // StringHolder's key: the app's API base.
        System.setProperty("-7414172346904", LocalApiServer.start(folder.root))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        LocalApiServer.stop()
        // Clearing the property after stopping the server keeps a later test from picking up a
        // stale base.
        System.clearProperty("-7414172346904")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<GaldeRelDialog>().singleOrNull()

    @Test
    fun theListFillsFromTheServerAndAnItemOpensTheMessageDialog() {
        // force = true shows the dialog without going through the frequency gate.
        GaldeRelDialog.Launcher.show(activity, force = true)
        idle()
        val list = dialog()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills from network work off the main thread. The test therefore polls with real
        // sleeps, idling the looper each round, for up to 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (list.childCount < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }

        val titles = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString()
        }
        // The titles come back in alphabetical order, though the files were written in a different
        // order.
        assertEquals(listOf("Alpha Camera", "Beta Notes", "Gamma Music"), titles)
        val icons = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.ivIcon) }
        // Icons arrive after the list, so they get up to 5 s more past the list's deadline.
        while (icons.any { it.drawable == null } && System.currentTimeMillis() < deadline + 5_000) {
            Thread.sleep(20)
            idle()
        }
        assertTrue("icons loaded", icons.all { it.drawable != null })

        // The first row is Alpha Camera, whose package appears in the intent checked below.
        list.getChildAt(0).performClick()
        idle()
        val message = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        assertEquals(
            activity.getString(R.string.title_available_action),
            message.requireView().findViewById<TextView>(R.id.txtTitle).text.toString()
        )

        // OK opens the app's store page.
        message.requireView().findViewById<TextView>(R.id.btnOk).performClick()
        // The expected package is the title lowercased, with spaces turned into underscores and a
        // local.apps prefix added.
        assertEquals(
            "https://play.google.com/store/apps/details?id=local.apps.alpha_camera",
            shadowOf(activity).nextStartedActivity.dataString
        )
    }

    @Test
    fun theFrequencyGateSkipsTheFirstShowAndTellsTheListenerAtOnce() {
        var dismissed = 0
        val listener = object : GaldeRelBaseDialog.DismissListener {
            override fun onDismissed() {
                dismissed++
            }
        }

        // With a minimum of 2, the first call shows nothing and tells the listener at once.
        GaldeRelDialog.Launcher.show(activity, showCountMin = 2, showCountMax = 4, dismissListener = listener)
        idle()
        assertEquals(1, dismissed)
        assertEquals(null, dialog())

        // The second show reaches the initial count and is shown.
        GaldeRelDialog.Launcher.show(activity, showCountMin = 2, showCountMax = 4, dismissListener = listener)
        idle()
        // dismissed stays at 1, so showing the dialog does not notify the listener.
        assertEquals(1, dismissed)
        assertTrue(dialog()!!.dialog!!.isShowing)
    }
}
