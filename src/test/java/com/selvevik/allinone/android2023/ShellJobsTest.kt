/*
 * Drives the app's main shell under Robolectric through longer flows: the app list with its tabs,
 * rate dialog and saved toggle, the exit prompt on back, the update dialog across a rotation, the
 * debug settings field with the shake detector, and a tap on the static notification. Each test
 * starts from AppState.reset and a new app.onCreate. Between user actions the main looper is
 * advanced with idleFor or waitUntil, because loads and dialogs are posted rather than run at
 * once. An ad that a tap may bring up is closed with closeAd before asserting, so the checks see
 * the screen behind it.
 */
package com.selvevik.allinone.android2023

import adkit.AdKit
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ratedialog.RateDialog
import app.ui2.AppUpdateDialog
import app.ui2.DebugSettingsAdapter
import app.ui2.ShakeDetector
import androidx.appcompat.app.AppCompatActivity
import appconfig.AppFlags
import app.util.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvevik.allinone.android2023.activities.MainActivity
import com.selvevik.allinone.android2023.activities.StartActivity
import com.selvevik.allinone.android2023.ui.list.AppListFragment
import galderel.ui.GaldeRelBottomDialog
import moduleinfo.InfoModule
import moduleinfo.InfoModulePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import testing.AppState
import testing.closeAd
import testing.idleFor
import testing.shownAd
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * Read on each access rather than stored, so it always returns the application Robolectric set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApp

    @Before
    fun setUp() {
        AppState.reset()
        app.onCreate()
        // Every module was introduced already, so home opens without the module intro.
        InfoModule.values().forEach { InfoModulePrefs.markShown(app, it) }
        // Lets the work that onCreate posted run before any activity is built.
        idleFor(100)
    }

    private fun main(): MainActivity {
        // setup() carries the activity through create, start and resume; the idle of 1000 ms then
        // runs what was posted during startup.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(1000)
        return main
    }

    /**
     * Opens the list through the home button, then finds the AppListFragment among the nav host's
     * child fragments; single() fails the test if there is none or more than one.
     */
    private fun MainActivity.appList(): AppListFragment {
        findViewById<View>(R.id.appListButton).performClick()
        idleFor(2000)
        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<AppListFragment>().single()
    }

    /**
     * measure(0, 0) passes an unspecified spec, and the 1080 by 20000 layout is tall enough for
     * every row to be bound as a child; each name is the first TextView of its row.
     */
    private fun AppListFragment.names(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i) as android.view.ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().first().text.toString()
        }
    }

    @Test
    fun theAppListShowsItsTwelveAppsPerTabAndKeepsAToggle() {
        val main = main()
        val list = main.appList()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter is filled asynchronously from the database, so the count is waited for
        // before it is checked.
        waitUntil { recycler.adapter!!.itemCount > 0 }
        assertEquals(12, recycler.adapter!!.itemCount)

        // A tab click goes through the rate gate, then the list switches.
        list.requireView().findViewById<View>(R.id.socialTab).performClick()
        idleFor(2000)
        // The tap may show an interstitial; closing it lets the tab switch finish.
        if (shownAd() != null) closeAd()
        assertEquals(12, recycler.adapter!!.itemCount)
        // A black text color is what this test takes as the selected tab.
        assertEquals(android.graphics.Color.BLACK, list.requireView().findViewById<TextView>(R.id.socialTab).currentTextColor)

        // Reads every stored app from the Room LiveData, waits for the first emission and maps
        // each name to its isSelected flag, so the states before and after can be compared.
        fun selection(): Map<String, Boolean> {
            val live = com.selvevik.allinone.android2023.data.room.AppDbDatabase.getDatabase(app).appDao.getAllApps()
            var value: List<com.selvevik.allinone.android2023.data.room.AppDbModel>? = null
            live.observeForever { value = it }
            waitUntil { value != null }
            return value!!.associate { it.appName to it.isSelected }
        }
        val before = selection()
        // Lays the list out so that row 0 exists as a child before it is clicked.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 20000)
        recycler.getChildAt(0).performClick()
        // Returns once the stored selection differs, which shows that the click reached the
        // database.
        waitUntil { selection() != before }
        // The first screen is finished and its teardown is idled, so the second main() builds a
        // new activity that reads the saved state.
        main.finish()
        idleFor(500)

        // The toggle is saved: a new screen lists the same apps with one of them flipped.
        val again = main().appList()
        val model = again.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        waitUntil { model.itemCount > 0 }
        assertEquals(12, model.itemCount)
        val after = selection()
        // Exactly one name must differ: if row 0 was false before and true after, the count is 1,
        // and any second change would make it 2.
        assertEquals(1, after.count { (name, selected) -> before[name] != selected })
    }

    @Test
    fun theRateDialogComesBeforeTheTabSwitchOnItsTurnAndTheSwitchAlwaysHappens() {
        val list = main().appList()
        waitUntil { list.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 0 }
        val social = list.requireView().findViewById<TextView>(R.id.socialTab)
        val messenger = list.requireView().findViewById<TextView>(R.id.messengerTab)
        // Social and messenger alternate four times; only the fourth request, index 3, should meet
        // the rate dialog.
        val tabs = listOf(social, messenger, social, messenger)
        tabs.forEachIndexed { i, tab ->
            Thread.sleep(760)
            tab.performClick()
            idleFor(1500)
            // The dialog is searched for in both the fragment's parent manager and the activity's
            // manager, and the first one found is used.
            val rate = list.parentFragmentManager.fragments.plus(list.requireActivity().supportFragmentManager.fragments)
                .filterIsInstance<RateDialog>().firstOrNull()
            if (i < 3) {
                assertEquals(null, rate)
            } else {
                // The fourth request shows the rate dialog; the tab waits for it.
                assertNotNull(rate)
                // The fourth tap targets messenger, so social still being black shows that the
                // switch is held back while the dialog is open.
                assertEquals(android.graphics.Color.BLACK, social.currentTextColor)
                rate!!.requireView().findViewById<View>(R.id.cancelButton).performClick()
                idleFor(1500)
            }
            if (shownAd() != null) closeAd()
            // Once the dialog is cancelled and any ad is closed, the tapped tab is selected on
            // every turn, including after the dialog was dismissed.
            assertEquals("tab ${i + 1}", android.graphics.Color.BLACK, tab.currentTextColor)
        }
    }

    @Test
    fun backOnHomeShowsTheExitPromptAndExitCloses() {
        val main = main()
        main.onBackPressedDispatcher.onBackPressed()
        idleFor(1500)
        val prompt = main.supportFragmentManager.fragments.filterIsInstance<GaldeRelBottomDialog>().single()
        // The prompt is shown while the activity stays open; only the exit button finishes it.
        assertFalse(main.isFinishing)
        prompt.requireView().findViewById<View>(R.id.btnExit).performClick()
        idleFor(500)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theUpdateDialogShowsForTheStatusTheConfigGivesOnceAfterARotation() {
        // The ad kit is set up with the app's flags plus an update status of flexible before the
        // splash is created, so the splash reads that status.
        AdKit(app).initialize(AppFlags.adKitConfig() + mapOf("update_status" to "flexible"))
        idleFor(100)
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        idleFor(1000)
        // One dialog before the rotation; after recreate, single() again requires exactly one, so
        // the restored dialog is not shown a second time.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is AppUpdateDialog })
        controller.recreate()
        idleFor(1000)
        val splash = controller.get()
        val update = splash.supportFragmentManager.fragments.filterIsInstance<AppUpdateDialog>().single()
        // The later button dismisses the dialog, and no AppUpdateDialog remains afterwards.
        update.requireView().findViewById<View>(R.id.laterButton).performClick()
        idleFor(500)
        assertTrue(splash.supportFragmentManager.fragments.none { it is AppUpdateDialog })
    }

    @Test
    fun theDebugSettingsTakeASignedNumberAndAShakeAfterRest() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The adapter writes edits back into this map under "count", so the map shows what the
        // field accepted.
        val data = hashMapOf<String, Any>("count" to 3)
        val adapter = DebugSettingsAdapter(data)
        val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(activity), 0)
        activity.setContentView(holder.itemView)
        adapter.onBindViewHolder(holder, 0)
        holder.numberField.requestFocus()
        // A lone minus sign is not yet a number, so the stored 3 stays; "-4" then parses and
        // replaces it, so negative values are accepted.
        holder.numberField.setText("-")
        assertEquals(3, data["count"])
        holder.numberField.setText("-4")
        assertEquals(-4, data["count"])

        // At rest (gravity alone), then a slight move of 4 is no shake; two jumps of 7 are.
        val shaken = mutableListOf<Boolean>()
        val detector = ShakeDetector(activity, { shaken += it }, 60_000)
        val sensor = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER)
        // Each reading carries acceleration on the z axis only, built as a sensor event from the
        // shadow accelerometer.
        fun reading(z: Float) = detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, z)).build())
        // From rest at 9.81 the readings step by 4, then 7 and 7; the step of 4 gives no callback,
        // and the two steps of 7 together give exactly one true.
        reading(9.81f)
        reading(13.81f)
        assertEquals(emptyList<Boolean>(), shaken)
        reading(20.81f)
        reading(27.81f)
        assertEquals(listOf(true), shaken)
    }

    @Test
    fun aTapOnTheStaticNotificationIsHandledByTheSplash() {
        // The launch intent carries the static notification's extra and is marked through AppUtils
        // before the splash is built from it; the test then looks for the click event among the
        // names logged to analytics.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("static_event_name", "static_event_name")
        AppUtils.markCustomIntent(launch)
        Robolectric.buildActivity(StartActivity::class.java, launch).setup()
        idleFor(500)
        val events = FirebaseAnalytics.getInstance(app).events.map { it.first }
        assertTrue(events.toString(), "static_notif_click_all" in events)
    }
}
