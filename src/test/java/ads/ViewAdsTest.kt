/*
 * Checks how banner and native ads fill a LinearLayout that is set as the activity's content. Each
 * ad is obtained through an extension on the activity and shown into the container. The test then
 * idles so the load can complete and inspects the container's first child and its visibility.
 */
package ads

import adkit.AdKit
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import appconfig.AppFlags
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.selvevik.allinone.android2023.R
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppState
import testing.idleFor

@RunWith(RobolectricTestRunner::class)
class ViewAdsTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var container: LinearLayout

    @Before
    fun setUp() {
        AppState.reset()
        AdKit(RuntimeEnvironment.getApplication()).initialize(AppFlags.adKitConfig())
        // A short idle after initializing the kit lets its startup work run before the activity is
        // built.
        idleFor(10)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        container = LinearLayout(activity)
        activity.setContentView(container)
    }

    @Test
    fun theBannerTakesItsContainerOnceLoaded() {
        with(BannerAds) { activity.obtainBanner() }.show(activity, container)
        // Before the looper runs, nothing has loaded, so the container does not yet hold the
        // MaxAdView.
        assertTrue(container.getChildAt(0) !is MaxAdView)

        idleFor(1000)
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(container.getChildAt(0) is MaxAdView)
    }

    @Test
    fun theNativeAdTakesItsContainerWithTheExitStyle() {
        with(NativeAds) { activity.obtainNative() }.show(activity, container)
        idleFor(1000)
        // The cast fails the test if the first child is not a native ad view.
        val ad = container.getChildAt(0) as MaxNativeAdView
        assertTrue(ad.findViewById<TextView>(R.id.adTitle).text.isNotEmpty())
        // The test takes a GradientDrawable background on the button as the sign that the exit
        // style was applied.
        assertTrue(ad.findViewById<View>(R.id.adBtn).background is GradientDrawable)
    }

    @Test
    fun subscribersGetNoBannerAndAHiddenContainer() {
        RemoteConfig.get(activity).setAdsEnabled(false)
        with(BannerAds) { activity.obtainBanner() }.show(activity, container)
        idleFor(1000)
        // With ads off, the banner hides its container and adds no child at all.
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }
}
