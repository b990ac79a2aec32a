/*
 * Checks the entry point into the kiss module from another activity. KissMainActivity.start is
 * called on a plain shell activity with a KissConfig set to banner ads. The test takes the intent
 * that the call started and builds KissMainActivity from it. It then checks that the navigation
 * host lands on a resumed home screen listing exactly the two entries.
 */
package com.gardeza

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.gardeza.ui.home.HomeFragment
import kissconfig.KissAdType
import kissconfig.KissConfig
import modules.ModuleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class KissMainActivityTest {

    @Before
    fun setUp() = AppState.reset()

    @Test
    fun shellCallOpensTheKissHomeList() {
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val moduleConfig = ModuleConfig("module_inters_enabled", "", "module_banner_enabled")
        KissMainActivity.start(shell, KissConfig(shell, moduleConfig, null, null).apply { setAdType(KissAdType.BANNER) })

        // Robolectric only records started activities, so the test launches KissMainActivity
        // itself from the recorded intent.
        val intent = shadowOf(shell).nextStartedActivity
        assertEquals(KissMainActivity::class.java.name, intent.component?.className)
        val host = Robolectric.buildActivity(KissMainActivity::class.java, intent).setup().get()
        // Idling the main looper lets the navigation host attach the home screen and lay out its
        // list before the list is read.
        shadowOf(Looper.getMainLooper()).idle()

        val navHost = host.supportFragmentManager.findFragmentById(R.id.kissNavHostFragment) as NavHostFragment
        assertEquals(R.id.homeFragment, navHost.navController.currentDestination?.id)
        // The primary navigation fragment is the one shown for the current destination.
        val home = navHost.childFragmentManager.primaryNavigationFragment as HomeFragment
        assertTrue(home.isResumed)
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only children that have been laid out are read; with two entries both are on screen.
        val titles = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString()
        }
        assertEquals(listOf("Create Emoji", "Lip Emojis"), titles)
    }
}
