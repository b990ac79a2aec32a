/*
 * Exercises the interstitial and app-open flows on a Robolectric activity. Each test resets app
 * state, initializes the ad kit from the app's flags with optional overrides, preloads an
 * interstitial and idles so the load settles. Clicks go through showInterstitial with a counter as
 * the action, so the assertions can tell whether the action ran before an ad, after it closed, or
 * with no ad at all. The app-open test prepares its own ad and watches its dismissal callback.
 */
package ads

import adkit.AdKit
import androidx.appcompat.app.AppCompatActivity
import appconfig.AppFlags
import appopen.AppOpenAds
import com.adjust.sdk.Adjust
import config.RemoteConfig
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
import testing.AppState
import testing.closeAd
import testing.idleFor
import testing.shownAd

@RunWith(RobolectricTestRunner::class)
class InterstitialAdsTest {
    private lateinit var activity: AppCompatActivity
    /**
     * How many times the click action has run in this test.
     */
    private var runs = 0

    /**
     * Entries in extra come after the app flags in the map sum, so they replace flags with the
     * same key.
     */
    private fun start(extra: Map<String, Any> = emptyMap()) {
        AppState.reset()
        AdKit(RuntimeEnvironment.getApplication()).initialize(AppFlags.adKitConfig() + extra)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // getInterstitial is an extension on the activity, reached through with(InterstitialAds).
        // It must run before any click so that an ad can be ready.
        with(InterstitialAds) { activity.getInterstitial() }
        idleFor(1000)
    }

    /** A main-menu click as the home screen makes it; taps closer than 0.75 s (real time) count once. */
    private fun click() {
        // 760 ms is just past that window, so every call here counts as its own click.
        Thread.sleep(760)
        InterstitialAds.showInterstitial({ runs++ })
        idleFor(1000)
    }

    @Before
    fun setUp() = start()

    @Test
    fun anAdShowsOnEveryThirdClickAndTheActionRunsAfterIt() {
        click()
        click()
        // The first two clicks run the action at once and show no ad.
        assertEquals(2, runs)
        assertNull(shownAd())

        click()
        assertNotNull(shownAd())
        // While the ad is open, the third action has not run yet. It runs only after the ad is
        // closed.
        assertEquals(2, runs)
        closeAd()
        assertEquals(3, runs)
        // The impression's revenue reached Adjust.
        assertEquals(1, Adjust.trackedAdRevenues.size)
    }

    @Test
    fun theActionRunsAtOnceWhenNoAdLoads() {
        // An empty interstitial id overrides the config from setUp, so no ad can load.
        start(mapOf("applovin_inters_id" to ""))
        repeat(3) { click() }
        assertEquals(3, runs)
        assertNull(shownAd())
    }

    @Test
    fun theActionRunsAtOnceForSubscribers() {
        RemoteConfig.get(activity).setAdsEnabled(false)
        // The interstitial preloaded in setUp is cleared and requested again, so the new request
        // sees ads turned off.
        InterstitialAds.clearInterstitials()
        with(InterstitialAds) { activity.getInterstitial() }
        idleFor(1000)
        repeat(3) { click() }
        assertEquals(3, runs)
        assertNull(shownAd())
    }

    @Test
    fun theAppOpenAdShowsThenItsCallbackRuns() {
        AppOpenAds.prepare(activity)
        idleFor(1000)
        var dismissed = false
        AppOpenAds.showAppOpen(activity, "app_open") { dismissed = true }
        idleFor(1000)
        assertNotNull(shownAd())
        assertTrue(!dismissed)
        closeAd()
        assertTrue(dismissed)

        // Without a prepared ad the callback runs at once.
        dismissed = false
        AppOpenAds.showAppOpen(activity, "app_open") { dismissed = true }
        // No idle runs between the call and the check, so the callback must have run
        // synchronously.
        assertTrue(dismissed)
    }
}
