/*
 * Follows the app's first-run path under Robolectric: the static notification posted at start, the
 * splash with its consent dialog and ad before the tutorial, the tutorial's pages and ad before
 * the main screen, and the home screen's entries, banner, module intro and module launches. Each
 * test gets a fresh process state from AppState.reset and a new app.onCreate. Between steps the
 * looper is advanced with idleFor, and a shown ad must be closed with closeAd before the next
 * activity starts.
 */
package com.selvevik.allinone.android2023

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selvevik.allinone.android2023.activities.MainActivity
import com.selvevik.allinone.android2023.activities.StartActivity
import com.selvevik.allinone.android2023.activities.TutorialActivity
import gdpr.GdprDialogFragment
import moduleinfo.ModuleFeatures
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppState
import testing.closeAd
import testing.idleFor
import testing.shownAd

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApp

    @Before
    fun setUp() {
        // A clean process: the singletons of earlier tests are cleared, then the app starts.
        AppState.reset()
        app.onCreate()
        idleFor(100)
    }

    /**
     * Clicks the view and then idles for 1000 ms, so the work the tap posts has run before the
     * test checks anything.
     */
    private fun FragmentActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idleFor(1000)
    }

    @Test
    fun theAppStartPostsTheStaticNotification() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up by the id 543 under which it is posted, and it must sit on
        // the static channel.
        val notification = shadowOf(manager).getNotification(543)
        assertNotNull(notification)
        assertEquals("static_channel_id", notification.channelId)
    }

    @Test
    fun theSplashAsksConsentShowsTheAppOpenAdThenOpensTheTutorial() {
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idleFor(1000)
        val consent = splash.supportFragmentManager.fragments.filterIsInstance<GdprDialogFragment>().single()
        consent.requireView().findViewById<View>(R.id.btnAgree).performClick()
        idleFor(3000)

        assertNotNull("the first session's intro interstitial", shownAd())
        // While the ad is open no activity has been started; only closing the ad moves on to the
        // tutorial.
        assertNull(shadowOf(splash).nextStartedActivity)
        closeAd()
        assertEquals(TutorialActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theTutorialShowsThreePagesThenItsAdThenTheMainScreen() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        idleFor(1000)
        val next = tutorial.findViewById<TextView>(R.id.nextButton)
        // The skip button is hidden, so the tutorial can only be left through its next button.
        assertEquals(View.GONE, tutorial.findViewById<View>(R.id.skipButton).visibility)
        tutorial.click(R.id.nextButton)
        tutorial.click(R.id.nextButton)
        // After two taps the button shows the start label, so the third tap is the one that ends
        // the tutorial.
        assertEquals(tutorial.getString(R.string.tutorial_start), next.text.toString())

        tutorial.click(R.id.nextButton)
        idleFor(2000)
        assertNotNull("the tutorial interstitial", shownAd())
        closeAd()
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMainScreenShowsTheAppOpenAdThenHomeWithItsEntriesBannerAndTheModuleIntro() {
        // A tutorial activity is built first and kept open until the end of the test, when it is
        // finished.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        idleFor(1000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(2000)
        assertNotNull("the app-open ad", shownAd())
        closeAd()

        // Each of the five home entries must be visible once the ad is closed.
        for (id in listOf(R.id.callScreensButton, R.id.edgeLightingButton, R.id.emojiSoundsButton, R.id.kissStickerButton, R.id.appListButton)) {
            assertTrue(main.findViewById<View>(id).isShown)
        }
        val banner = main.findViewById<android.view.ViewGroup>(R.id.bannerContainer)
        // The banner container's first child must be a MaxAdView.
        assertTrue(banner.getChildAt(0) is com.applovin.mediation.ads.MaxAdView)
        val intro = main.supportFragmentManager.fragments.filterIsInstance<ModuleFeatures>().single()
        intro.requireView().findViewById<View>(R.id.closeButton).performClick()
        idleFor(100)
        tutorial.finish()
    }

    @Test
    fun eachHomeEntryOpensItsModuleWithItsConfig() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(1000)
        // Maps each entry button to the activity class it must start and to the name of the config
        // extra that must be present; null means no extra is checked.
        val expected = mapOf(
            R.id.callScreensButton to ("com.zalvitra.ZalviTraActivity" to "color_call_configure"),
            R.id.edgeLightingButton to ("com.dordavo.activity.EdgeMainActivity" to "edgeConfigure"),
            R.id.emojiSoundsButton to ("com.valvimex.EmojiSoundsActivity" to null),
            R.id.kissStickerButton to ("com.gardeza.KissMainActivity" to null),
        )
        for ((button, target) in expected) {
            // Real wall-clock time passes before each tap, the same 760 ms pause the tab test
            // uses.
            Thread.sleep(760)
            main.click(button)
            closeAdIfShown()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(target.first, started.component!!.className)
            // The extra is checked only for entries that name one.
            target.second?.let { assertNotNull(started.getSerializableExtra(it)) }
        }
    }

    private fun closeAdIfShown() {
        if (shownAd() != null) closeAd()
    }
}
