/*
 * Covers the rewarded prompt. showRewardedOrSkip opens an ExitDialog whose buttons either watch a
 * rewarded ad, cancel, or skip to a paywall. Each Boolean that the callback receives is appended
 * to rewards, and each cancel is counted. The tests can therefore check both the order of outcomes
 * and that nothing else fired. Setup resets state, initializes the ad kit with optional overrides,
 * preloads a rewarded ad and idles.
 */
package ads

import adkit.AdKit
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import appconfig.AppFlags
import com.adapty.ui.AdaptyPaywallView
import com.selvevik.allinone.android2023.R
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppState
import testing.closeAd
import testing.idleFor

@RunWith(RobolectricTestRunner::class)
class RewardedFlowTest {
    private lateinit var activity: AppCompatActivity
    /**
     * The values the callback received, in call order: true after a watched ad, false when none
     * could show.
     */
    private val rewards = mutableListOf<Boolean>()
    private var cancels = 0

    private fun start(extra: Map<String, Any> = emptyMap()) {
        AppState.reset()
        AdKit(RuntimeEnvironment.getApplication()).initialize(AppFlags.adKitConfig() + extra)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        with(RewardedAds) { activity.loadRewarded() }
        idleFor(1000)
    }

    @Before
    fun setUp() = start()

    private fun prompt() {
        with(RewardedFlow) { activity.showRewardedOrSkip(callback = { rewards += it }, onCancel = { cancels++ }) }
        // The short idle lets the dialog fragment attach before tap looks for it.
        idleFor(100)
    }

    private fun tap(id: Int) {
        // single() fails the test unless exactly one ExitDialog is attached.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ExitDialog>().single()
        dialog.requireView().findViewById<View>(id).performClick()
        idleFor(1000)
    }

    @Test
    fun watchingTheAdGrantsTheReward() {
        prompt()
        tap(R.id.watchButton)
        closeAd()
        assertEquals(listOf(true), rewards)
        assertEquals(0, cancels)
    }

    @Test
    fun watchingWithNoAdLoadedAnswersFalse() {
        // An empty rewarded id means nothing loads, so watching answers false instead of showing
        // an ad.
        start(mapOf("applovin_rewarded_id" to ""))
        prompt()
        tap(R.id.watchButton)
        assertEquals(listOf(false), rewards)
    }

    @Test
    fun closeCancelsAndSkipOffersThePaywall() {
        // Setting rewarded_ad to premium_paywall is what makes skip open the paywall that is
        // checked below.
        start(mapOf("rewarded_ad" to "premium_paywall"))
        prompt()
        tap(R.id.closeButton)
        assertEquals(1, cancels)

        prompt()
        tap(R.id.skipButton)
        // cancels stays at 1, so skipping is not counted as a cancel, and no reward answer is
        // given.
        assertEquals(1, cancels)
        assertEquals(emptyList<Boolean>(), rewards)
        // The paywall view is searched for among the decor view's direct children, that is, views
        // added over the window.
        val decor = activity.window.decorView as android.view.ViewGroup
        assertNotNull((0 until decor.childCount).map { decor.getChildAt(it) }.firstOrNull { it is AdaptyPaywallView })
    }

    @Test
    fun subscribersGetTheFeatureWithoutAPrompt() {
        RemoteConfig.get(activity).setAdsEnabled(false)
        prompt()
        assertEquals(listOf(true), rewards)
        // With ads off, the callback answers true at once and no ExitDialog is ever attached.
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<ExitDialog>().size)
    }
}
