/*
 * Checks, under Robolectric, three things about the remote configuration: its default values, how
 * fetch completion reaches an update listener, and the stored local ads switch. Each test starts
 * from AppState.reset(). Idling the main looper is what lets the fetch finish, so an assertion
 * made before idle() shows what is answered at once, and one made after it shows what waits for
 * the fetch.
 */
package config

import adkit.AdKit
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ui2.AppUpdateDialog
import appconfig.AppFlags
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppState.reset()

    @Test
    fun defaultsAreServedBeforeAndAfterTheFetch() {
        // AdKit is initialized before RemoteConfig is read, as in the listener test below.
        AdKit(app).initialize(AppFlags.adKitConfig())
        val config = RemoteConfig.get(app)
        fun read() = listOf(
            config.getInt("main_menu_click_freq"),
            config.getBoolean("our_apps_enabled"),
            config.getDouble("adjust_revenue_multiplier"),
            config.getString("update_status")
        )
        val before = read()
        // The getters already return these defaults before the looper runs: 3, true, 1.0 and an
        // empty string. Idling must leave them unchanged.
        assertEquals(listOf(3, true, 1.0, ""), before)

        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(before, read())
        // Only event names are compared: exactly two, with the load start before the load end.
        val events = FirebaseAnalytics.getInstance(app).events.map { it.first }
        assertEquals(listOf("remote_config_load_started", "remote_config_loaded"), events)
    }

    @Test
    fun fetchCompletionIsReportedToTheListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AdKit(app).initialize(AppFlags.adKitConfig())
        val results = mutableListOf<Boolean>()
        val listener = object : AppUpdateDialog.UpdateListener {
            override fun onResult(result: Boolean) {
                results += result
            }
        }

        RemoteConfigManager.fetchConfig(activity, listener)
        // While the fetch is pending, fetchConfig must not call the listener synchronously.
        assertTrue("answered before the fetch completed", results.isEmpty())

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), results)

        // Once the fetch is done, a later request is answered at once.
        RemoteConfigManager.fetchConfig(activity, listener)
        assertEquals(listOf(true, true), results)
        assertNull(activity.supportFragmentManager.fragments.firstOrNull { it is AppUpdateDialog })
    }

    @Test
    fun theLocalAdsSwitchIsKeptAcrossStarts() {
        val config = RemoteConfig.get(app)
        assertTrue(config.getAdsEnabled())

        config.setAdsEnabled(false)
        // The reset between the set and the get stands between two starts, so false has to come
        // from stored state rather than from the earlier instance.
        AppState.reset()

        assertFalse(RemoteConfig.get(app).getAdsEnabled())
    }
}
