/*
 * Sets up a ResumeAdLoader as the main screen does, with frequency key "main_menu_click_freq" and
 * AppCompatActivity as its only enabled screen. A pause and resume alone must show no ad. A full
 * stop, restart and resume counts as a return from the background and shows one.
 */
package app.resumead

import adkit.AdKit
import ads.InterstitialAds
import androidx.appcompat.app.AppCompatActivity
import appconfig.AppFlags
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppState
import testing.idleFor
import testing.shownAd

@RunWith(RobolectricTestRunner::class)
class ResumeAdLoaderTest {
    @Test
    fun aListedScreenBackFromTheBackgroundShowsTheResumeAd() {
        AppState.reset()
        // AdKit is initialized with the app's config before the loader asks InterstitialAds for
        // its two ads.
        AdKit(RuntimeEnvironment.getApplication()).initialize(AppFlags.adKitConfig())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // As the main screen sets it up.
        val loader = ResumeAdLoader.create(
            activity,
            with(InterstitialAds) { activity.getOnResumeInters() },
            with(InterstitialAds) { activity.getInterstitial() }
        )
        loader.setFrequencyKeys("main_menu_click_freq")
        loader.setEnabledActivities(AppCompatActivity::class.java)
        // Lets the loader's setup and loading run for a second of looper time before the lifecycle
        // changes.
        idleFor(1000)

        controller.pause().resume()
        idleFor(1000)
        assertNull("a resume without a stop is not a return", shownAd())

        controller.pause().stop().restart().start().resume()
        idleFor(1000)
        assertNotNull(shownAd())
    }
}
