/*
 * Checks that the app list database is seeded on first open, read through AppDbViewModel: 24
 * default apps, 12 in each category, in the order getDefaultApps gives, and each with its own
 * icon. The await helper polls the main looper because Room delivers on background threads.
 */
package com.selvevik.allinone.android2023.data.room

import android.os.Looper
import androidx.lifecycle.LiveData
import appdb.AppCategory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppState

/** The app list as AppListFragment reads it: through AppDbViewModel and AppDbDatabase.getDatabase. */
@RunWith(RobolectricTestRunner::class)
class AppDbTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppState.reset()

    /** Observes until the list holds [size] rows (Room and the seeding run on background threads). */
    private fun <T> LiveData<List<T>>.await(size: Int): List<T> {
        // The observer stays registered, and the loop idles the main looper every 20 ms until the
        // size matches or 20 s pass; latest!! throws if nothing was ever emitted, while a list of
        // the wrong size is returned so the assertions report it.
        var latest: List<T>? = null
        observeForever { latest = it }
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && latest?.size != size) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return latest!!
    }

    @Test
    fun firstOpenSeedsTheDefaultApps() {
        val apps = AppDbViewModel(app).apps.await(24)
        assertEquals(24, apps.size)
        assertEquals(12, apps.count { it.category == AppCategory.CATEGORY_MESSENGER })
        assertEquals(12, apps.count { it.category == AppCategory.CATEGORY_SOCIAL })
        // Compares package names in order, so the seeding must keep the order of the defaults.
        assertEquals(AppDbDatabase.getDefaultApps().map { it.appPackageName }, apps.map { it.appPackageName })
        // Null icons are dropped and duplicates merge in the set, so a missing or shared icon
        // brings the count below 24.
        assertEquals(24, apps.mapNotNull { it.getAppIconByPackName() }.toSet().size)
    }
}
