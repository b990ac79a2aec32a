/*
 * Tests ad-revenue tracking. Impression revenue sent through the ad listener becomes Adjust
 * events: CPM events plus each cumulative threshold, sent once. Remote config can replace the CPM
 * events and scale revenue by a multiplier. A fragment's screen view is logged to Firebase once.
 * MAX revenue reaches Adjust only when it is positive. The test libraries record each call in
 * lists that the assertions read and clear.
 */
package app.adjust

import ads.AdTracking.getAdListener
import adkit.AdKit
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ads2.AdRevenueTracker
import appconfig.AppFlags
import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppState
import utils.AdEventTracker

@RunWith(RobolectricTestRunner::class)
class AdMostHelperTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppState.reset()

    /**
     * The pairs of event token and revenue, in the order they were sent, so a whole sequence can
     * be compared at once.
     */
    private fun events() = Adjust.trackedEvents.map { it.eventToken to it.revenue }

    @Test
    fun anImpressionSendsItsCpmEventsAndEachCumulativeThresholdOnce() {
        AdKit(app).initialize(AppFlags.adKitConfig() + mapOf("event_cumulative_150" to "cum_1_5"))
        // Seeds the cumulative revenue total with 2.0 before any impression. The cumulative event
        // below is expected to carry 2.0.
        AdEventTracker[app].addRevenue(2.0)
        val listener = app.getAdListener()

        // An impression with CPM 6.0 and revenue 0.006 is expected to send two CPM events, each
        // carrying 0.006, then the cumulative event once.
        listener.onRevenue(6.0, 0.006)
        assertEquals(
            listOf("YOUR_EVENT_TOKEN_1" to 0.006, "YOUR_EVENT_TOKEN_5" to 0.006, "cum_1_5" to 2.0),
            events()
        )

        Adjust.trackedEvents.clear()
        // A smaller second impression sends nothing: the cumulative threshold has already fired,
        // and this CPM triggers no CPM event.
        listener.onRevenue(0.5, 0.0005)
        assertEquals(emptyList<Pair<String, Double?>>(), events())
    }

    @Test
    fun remoteCpmEventsReplaceTheLocalOnesWithTheMultiplier() {
        // The remote list pairs CPM values with tokens. At CPM 3.0 only a and b are expected, and
        // c is not. Each carries 0.002 × 1.5 = 0.003.
        AdKit(app).initialize(
            AppFlags.adKitConfig() + mapOf("adjust_cpm_events" to "1:a 2.5:b 4:c", "adjust_revenue_multiplier" to 1.5)
        )
        app.getAdListener().onRevenue(3.0, 0.002)
        // Rounding to six decimals absorbs the floating-point error from the multiplication.
        assertEquals(listOf("a" to 0.003, "b" to 0.003), events().map { it.first to Math.round(it.second!! * 1e6) / 1e6 })
    }

    @Test
    fun aFragmentScreenViewIsLoggedOnceHoweverOftenItsActivityStarts() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragments = controller.get().supportFragmentManager
        fragments.beginTransaction().add(Fragment(), "first").commitNow()
        // Two full pause-to-resume cycles restart the activity before the second fragment is
        // added.
        repeat(2) { controller.pause().stop().restart().start().resume() }
        val events = FirebaseAnalytics.getInstance(app).events
        // Clears what was logged so far, so the count only sees events from adding the second
        // fragment.
        events.clear()
        fragments.beginTransaction().add(Fragment(), "second").commitNow()
        assertEquals(1, events.count { it.first == "screen_view" })
    }

    @Test
    fun maxRevenueGoesToAdjustOnlyWhenPositive() {
        AdRevenueTracker.trackAdRevenue(MaxAd("main-banner", "main_banner", 0.002, "AppLovin"))
        AdRevenueTracker.trackAdRevenue(MaxAd("main-banner", "main_banner", 0.0, "AppLovin"))
        // The zero-revenue ad is dropped, so only 0.002 remains.
        assertEquals(listOf(0.002), Adjust.trackedAdRevenues.map { it.revenue })
    }
}
