/*
 * Drives the native-ad visibility tracker, built on the application, through real Robolectric
 * activities that hold both ad containers, and reads only the containers' visibility. One test
 * shows that once FullScreenAd.canDisplay is false, the next screen hides both containers. The
 * other shows that a screen whose fragment is on the disabled list hides its ad. The screen after
 * it, which has no fragments, then shows its ad again instead of inheriting that verdict.
 */
package app.nativead

import ads.fullscreen.FullScreenAd
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.selvevik.allinone.android2023.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppState
import testing.idleFor

@RunWith(RobolectricTestRunner::class)
class NativeAdVisibilityTrackerTest {
    /** A screen with the two native ad containers. */
    open class NativeScreen : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                addView(LinearLayout(context).apply { id = R.id.adContainer })
                addView(LinearLayout(context).apply { id = R.id.fallbackAdContainer })
            })
        }
    }

    @Test
    fun nativeContainersAreHiddenOnTheScreenAfterAnInterstitial() {
        AppState.reset()
        // Built before any activity exists; the first screen, with canDisplay still untouched,
        // keeps its container VISIBLE.
        NativeAdVisibilityTracker.Builder(RuntimeEnvironment.getApplication()).build()

        val first = Robolectric.buildActivity(NativeScreen::class.java).setup().get()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.adContainer).visibility)

        // An interstitial was shown: the next screen does not show its native ad.
        FullScreenAd.canDisplay = false
        // Checks closer than 50 ms (real time) to the last one are ignored.
        Thread.sleep(60)
        // Runs pending main-looper work for 100 ms, so anything left over from the first screen
        // runs before the second one is built.
        idleFor(100)
        val second = Robolectric.buildActivity(NativeScreen::class.java).setup().get()
        assertEquals(View.GONE, second.findViewById<View>(R.id.adContainer).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.fallbackAdContainer).visibility)
    }

    /** A screen whose only fragment is on the tracker's disabled list. */
    class DisabledFragmentScreen : NativeScreen() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // commitNow adds the plain Fragment at once inside onCreate, so the fragment is
            // already attached when the screen reaches resume; Fragment is the class the second
            // test puts on the disabled list.
            supportFragmentManager.beginTransaction().add(Fragment(), "disabled").commitNow()
        }
    }

    @Test
    fun aScreenWithoutFragmentsIsNotJudgedByTheLastScreensFragment() {
        AppState.reset()
        NativeAdVisibilityTracker.Builder(RuntimeEnvironment.getApplication())
            .setDisabledFragments(Fragment::class.java).build()
        // As in the first test, each screen is built more than 50 ms after the previous check, so
        // that screen's own check is not skipped.
        Thread.sleep(60)
        val first = Robolectric.buildActivity(DisabledFragmentScreen::class.java).setup().get()
        assertEquals(View.GONE, first.findViewById<View>(R.id.adContainer).visibility)

        Thread.sleep(60)
        // NativeScreen holds no fragments; a VISIBLE container shows that the previous screen's
        // disabled fragment was not carried over.
        val second = Robolectric.buildActivity(NativeScreen::class.java).setup().get()
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.adContainer).visibility)
    }
}
