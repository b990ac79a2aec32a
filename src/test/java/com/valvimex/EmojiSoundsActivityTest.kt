/*
 * Starts the emoji sounds module the way a host shell does, through EmojiSoundsActivity.start with
 * an EmojiConfig, and checks that its home screen lists the samples served by a local API server
 * and loads their thumbnails. setUp writes two samples into a temporary folder, each a 64-byte
 * .mp4 with an 8 by 8 PNG of the same name, then starts LocalApiServer on it and publishes its
 * base address in a system property. tearDown stops the server and clears the property. waitFor
 * polls the main looper for up to 10 s, because the list and the images come from background work.
 */
package com.valvimex

import ads2.AdGate
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import callbacks.Callback
import com.valvimex.ui.home.HomeFragment
import app.ads.emoji.AdType
import emojiconfig.EmojiConfig
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import modules.ModuleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class EmojiSoundsActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Answers the consent request with true at once, so loading ads never waits on a dialog.
     */
    private object RewardGate : AdGate.ConsentProvider {
        override fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
            forAdLoading?.accept(true)
        }
    }

    @Before
    fun setUp() {
        AppState.reset()
        val samples = folder.newFolder("samples")
        for (name in listOf("clap", "laugh")) {
            // The clip holds 64 zero bytes; the PNG beside it with the same base name is the
            // thumbnail the home list later shows.
            File(samples, "$name.mp4").writeBytes(ByteArray(64))
            ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", File(samples, "$name.png"))
        }
        // StringHolder's key: the app's API base.
        System.setProperty("-7414172346904", LocalApiServer.start(folder.root))
    }

    @After
    fun tearDown() {
        LocalApiServer.stop()
        System.clearProperty("-7414172346904")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The condition is checked before each 20 ms sleep and idle, and the loop returns without
        // failing at the deadline, so callers assert the condition themselves.
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun theShellsCallOpensTheHomeScreenWithTheSamples() {
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The config names the module's interstitial and banner flags, leaves the other slots null
        // and uses RewardGate for consent; the ad type is then set to banner.
        val config = EmojiConfig(shell, ModuleConfig("module_inters_enabled", "", "module_banner_enabled"), null, null, null, RewardGate)
        config.adType = AdType.BANNER
        EmojiSoundsActivity.start(shell, config)

        // start only issues an intent from the shell; the test builds the activity from that
        // intent, as the system would.
        val intent = shadowOf(shell).nextStartedActivity
        assertEquals(EmojiSoundsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(EmojiSoundsActivity::class.java, intent).setup().get()
        // The config passed to start arrives in the new activity through the intent.
        assertNotNull(activity.emojiSoundsConfigure)

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.emojiNavHost) as NavHostFragment
        val home = navHost.childFragmentManager.primaryNavigationFragment as HomeFragment
        assertTrue(home.isResumed)
        val view = home.requireView()
        val list = view.findViewById<RecyclerView>(R.id.progressItemList)
        // One row for each of the two samples, clap and laugh.
        waitFor { list.childCount == 2 }
        assertEquals(2, list.childCount)
        // Once the rows are shown the loading bar is gone and the action button is visible.
        assertEquals(View.GONE, view.findViewById<ProgressBar>(R.id.loadingBar).visibility)
        assertTrue(view.findViewById<View>(R.id.actionButton).isShown)

        val thumbnails = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.img) }
        waitFor { thumbnails.all { it.drawable != null } }
        assertTrue("thumbnails loaded", thumbnails.all { it.drawable != null })
    }
}
