/*
 * Drives the edge-lighting screen end to end under Robolectric. The shell launches it with an
 * EdgeConfig, and the launch intent passes through a Parcel as the system would hand it over. The
 * screen then loads presets, wallpapers from a local API, stored slider values and the
 * live-wallpaper state. The config carries a reward gate that counts its calls and always grants,
 * so each test can check how many actions asked for a reward. One API server serves the whole
 * class behind a front server that redirects every request or answers 500, depending on
 * serverDown. Tests then read Prefs, the preview's private fields and started intents.
 */
package com.dordavo.activity

import ads2.AdGate
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.Callback
import com.canhub.cropper.CropImageView
import com.dordavo.service.JalneTorService
import com.dordavo.utils.Prefs
import com.dordavo.view.EdgeView
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import com.selvevik.allinone.android2023.R
import edgeconfig.EdgeConfig
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import modules.ModuleConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.LocalApiServer
import testing.AppState
import testing.WallpaperHost
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class EdgeMainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The app's reward gate: here it always grants, and counts its calls. */
    private var unlocks = 0
    /**
     * Counts the call and answers true right away, so the locked action carries on within the same
     * click.
     */
    private val rewardGate = object : AdGate.ConsentProvider {
        override fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
            unlocks++
            forAdLoading?.accept(true)
        }
    }

    @Before
    fun setUp() {
        // Live-wallpaper support is declared on the package manager so the screen's live-wallpaper
        // path can be taken.
        AppState.reset()
        unlocks = 0
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
    }

    companion object {
        /**
         * A class rule, so the folder lives as long as the server that serves files from it.
         */
        @get:ClassRule
        @JvmStatic
        val folder = TemporaryFolder()

        /** While set, the API answers every request with a server error. */
        @Volatile
        var serverDown = false
        /**
         * The front server on a free loopback port; the app's API base points here, never at the
         * API server directly.
         */
        private lateinit var front: HttpServer

        /** One server for the class: the wallpapers client keeps its first base URL for the process. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Two 9 by 16 PNG files, aurora and beach; the first test expects the wallpaper list
            // to hold two items.
            val wallpapers = folder.newFolder("wallpapers")
            for (name in listOf("aurora", "beach")) {
                ImageIO.write(BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "png", File(wallpapers, "$name.png"))
            }
            // start returns the API's base, to which the redirect appends each request path.
            val api = LocalApiServer.start(folder.root)
            // In front of it, so that a test can take it down: up, it sends each request on.
            front = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    if (!serverDown) exchange.responseHeaders.add("Location", api + exchange.requestURI.toString().substring(1))
                    // A length of -1 means no body. 307 keeps the method and body across the
                    // redirect; 500 makes every call fail while serverDown is set.
                    exchange.sendResponseHeaders(if (serverDown) 500 else 307, -1)
                    exchange.close()
                }
                start()
            }
            // StringHolder's key: the app's API base.
            System.setProperty("-7414172346904", "http://127.0.0.1:${front.address.port}/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Stops the front at once, then the API, and clears the property so it does not leak
            // into other test classes.
            front.stop(0)
            LocalApiServer.stop()
            System.clearProperty("-7414172346904")
        }
    }

    /** Opens the screen as the shell does (MainActivity.openEdgeLighting); without a config when [withConfig] is false. */
    private fun openFromShell(withConfig: Boolean = true): ActivityController<EdgeMainActivity> {
        // A plain activity acts as the shell, and launch is expected to start EdgeMainActivity
        // from it.
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // adsGate is the counting reward gate that the locked presets, wallpapers, custom edges
        // and the first switch toggle go through.
        EdgeMainActivity.launch(
            shell,
            EdgeConfig(
                context = shell,
                moduleConfig = ModuleConfig("module_inters_enabled", "", "module_banner_enabled"),
                adsGate = rewardGate,
            )
        )
        val intent = shadowOf(shell).nextStartedActivity
        assertEquals(EdgeMainActivity::class.java.name, intent.component!!.className)
        // The system hands the intent over in a parcel: the config travels serialized.
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val received = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // Without the edgeConfigure extra the screen has no config and so no gate; the locked-tab
        // test then expects nothing locked.
        if (!withConfig) received.removeExtra("edgeConfigure")
        // setup runs create, start and resume, so the screen is fully shown when it is returned.
        return Robolectric.buildActivity(EdgeMainActivity::class.java, received).setup()
    }

    private fun open(withConfig: Boolean = true): EdgeMainActivity = openFromShell(withConfig).get()

    /**
     * Waits up to 10 000 ms; the assert then fails the test if the condition is still false rather
     * than letting it go on.
     */
    private fun waitFor(condition: () -> Boolean) {
        waitUntil(10_000, condition)
        assertTrue(condition())
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /** The row at [position], once the list shows it. */
    private fun Activity.row(id: Int, position: Int): View {
        // Rows can be bound later, after network or looper work, so the holder is polled until the
        // list has one at that position.
        waitFor { list(id).findViewHolderForAdapterPosition(position) != null }
        return list(id).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.selectTab(position: Int) {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        // Idling the main looper lets the tab's selection handling finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * isShown is true only when the view and every ancestor are visible and it is attached to a
     * window.
     */
    private fun View.shows(id: Int) = findViewById<View>(id).isShown

    /** As the chooser's "Set wallpaper" does, then the screen comes back. */
    private fun setLiveWallpaper(screen: ActivityController<EdgeMainActivity>, intent: Intent) {
        // Marks the chosen component as the live wallpaper, then takes the screen through a full
        // stop and restart, so that it resumes with the new state in place.
        @Suppress("DEPRECATION")
        WallpaperHost.set(intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!)
        screen.pause().stop().restart().start().resume()
    }

    @Test
    fun theShellOpensTheScreenWithThePreviewThePresetsAndTheWallpapers() {
        val activity = open()
        val colors = activity.list(R.id.colorList)
        val wallpapers = activity.list(R.id.wallpaperList)
        // The eight two-colour presets (the rows on screen are drawn), and the server's two images.
        waitFor { colors.adapter!!.itemCount == 8 && colors.childCount > 0 && wallpapers.adapter!!.itemCount == 2 }

        assertFalse(activity.isFinishing)
        // The live wallpaper is not set: the preview shows, the edge settings wait for the switch.
        assertEquals(View.VISIBLE, activity.findViewById<EdgeView>(R.id.edgePreview).visibility)
        val edgeSwitch = activity.findViewById<SwitchCompat>(R.id.edgeSwitch)
        assertTrue(edgeSwitch.isShown)
        assertFalse(edgeSwitch.isChecked)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.edgeSettings).visibility)
        // Four tabs, the two-colour presets open; their first one is the selected model.
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(4, tabs.tabCount)
        assertEquals(1, tabs.selectedTabPosition)
        assertTrue(colors.isShown)
        // Only row 0 shows the selected mark, because the first preset is the selected model while
        // nothing else has been stored.
        assertTrue(activity.row(R.id.colorList, 0).shows(R.id.imageSelected))
        assertFalse(activity.row(R.id.colorList, 1).shows(R.id.imageSelected))
    }

    @Test
    fun aServerErrorHidesTheWallpaperList() {
        // The front server reads this flag on its own thread, hence @Volatile; finally turns it
        // off again so later tests get a working API.
        serverDown = true
        try {
            val activity = open()
            // With every request answered 500, the screen hides the wallpaper list.
            waitFor { activity.list(R.id.wallpaperList).visibility == View.GONE }
        } finally {
            serverDown = false
        }
    }

    @Test
    fun aColourTapSelectsTheModelWhichTheListAndThePreviewReadBack() {
        val activity = open()
        val preview = activity.findViewById<EdgeView>(R.id.edgePreview)
        // The preview's gradient object is captured before the tap, to show that the tap replaces
        // it.
        val gradient = field<Any>(preview, "gradient")

        activity.selectTab(2)
        // Row 2 of tab 2 is model 303; both the model and its position 2 are stored.
        activity.row(R.id.colorList, 2).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(303, Prefs.getLastSelectedEdgeModel().id)
        assertEquals(2, Prefs.getInt("edge_ledge_last_selected_model_position", 0))
        assertTrue(activity.row(R.id.colorList, 2).shows(R.id.imageSelected))
        assertFalse(activity.row(R.id.colorList, 0).shows(R.id.imageSelected))
        assertNotSame(gradient, field<Any>(preview, "gradient"))
        // An unlocked preset never asks the reward gate.
        assertEquals(0, unlocks)
    }

    @Test
    fun onlyTheFourColourTabIsLockedAndALockedModelIsSelectedAfterTheReward() {
        var activity = open()
        activity.selectTab(2)
        // Row 1 is unlocked in tab 2 but locked in tab 3.
        assertFalse(activity.row(R.id.colorList, 1).shows(R.id.imageLocked))
        activity.selectTab(3)
        assertTrue(activity.row(R.id.colorList, 1).shows(R.id.imageLocked))

        // The click asks the gate once. On the grant, model 402 is added to the unlocked colours
        // and selected, and only that row loses its lock.
        activity.row(R.id.colorList, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, unlocks)
        assertEquals(listOf(402), Prefs.getUnlockedColors())
        assertEquals(402, Prefs.getLastSelectedEdgeModel().id)
        assertFalse(activity.row(R.id.colorList, 1).shows(R.id.imageLocked))
        assertTrue(activity.row(R.id.colorList, 2).shows(R.id.imageLocked))

        // Without the app's gate nothing is locked.
        activity = open(withConfig = false)
        // The new screen opens on tab 3, the tab of model 402, which stays stored from the
        // previous screen.
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertFalse(activity.row(R.id.colorList, 2).shows(R.id.imageLocked))
    }

    @Test
    fun eachSliderStoresItsValueAndTheEdgeSlidersMoveThePreview() {
        // Values written straight into the screen's preference file before opening, to show that
        // they are read at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("edge_ledge_shared_pref", Context.MODE_PRIVATE)
            .edit().putInt("bordersize", 70).putInt("cyclespeed", 5).commit()
        val activity = open()
        val preview = activity.findViewById<EdgeView>(R.id.edgePreview)
        // The stored values reach the sliders and the preview on opening.
        assertEquals(70, activity.findViewById<SeekBar>(R.id.borderSizeSeekBar).progress)
        assertEquals(70, field<Int>(preview, "borderSize"))
        assertEquals(5, field<Int>(preview, "cycleSpeed"))

        // Each slider with its preference key and, for the edge sliders, the EdgeView field it
        // drives; null marks sliders whose value the preview does not hold.
        val sliders = listOf(
            Triple(R.id.cycleSpeedSeekBar, "cyclespeed", "cycleSpeed"),
            Triple(R.id.borderSizeSeekBar, "bordersize", "borderSize"),
            Triple(R.id.radiusTopSeekBar, "radiustop", "radiusTop"),
            Triple(R.id.radiusBottomSeekBar, "radiusbottom", "radiusBottom"),
            Triple(R.id.notchWidthSeekBar, "notchwidth", "notchWidth"),
            Triple(R.id.notchHeightSeekBar, "notchheight", "notchHeight"),
            Triple(R.id.notchRadiusTopSeekBar, "notchradiustop", "notchRadiusTop"),
            Triple(R.id.notchRadiusBottomSeekBar, "notchradiusbottom", "notchRadiusBottom"),
            Triple(R.id.notchFullnessBottomSeekBar, "notchfullnessbottom", "notchFullnessBottom"),
            Triple(R.id.borderSizeLockScreenSeekBar, "bordersizelockscreen", null),
            Triple(R.id.imageVisibilityLockedSeekBar, "imagevisibilitylocked", null),
            Triple(R.id.imageVisibilityUnlockedSeekBar, "imagevisibilityunlocked", null),
            Triple(R.id.imageDesaturationLockedSeekBar, "imagedesaturationlocked", null),
            Triple(R.id.imageDesaturationUnlockedSeekBar, "imagedesaturationunlocked", null),
        )
        for ((id, key, previewField) in sliders) {
            // Setting progress in code still calls the seek bar's change listener, so each value
            // is stored and applied without a drag.
            activity.findViewById<SeekBar>(id).progress = 7
            assertEquals(key, 7, Prefs.getInt(key, -1))
            if (previewField != null) assertEquals(key, 7, field<Int>(preview, previewField))
        }
    }

    @Test
    fun theSwitchOpensTheChooserForTheLiveWallpaperAndOffClearsIt() {
        val screen = openFromShell()
        val activity = screen.get()
        val edgeSwitch = activity.findViewById<SwitchCompat>(R.id.edgeSwitch)
        edgeSwitch.performClick()
        // The first toggle goes through the reward gate.
        assertEquals(1, unlocks)
        // Once the gate grants, the screen starts the system's live-wallpaper chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)

        // After the wallpaper is set and the screen comes back, the switch is on, the edge
        // settings show, the preview is gone, and the wallpaper belongs to this package.
        setLiveWallpaper(screen, chooser)
        assertTrue(edgeSwitch.isChecked)
        assertTrue(activity.findViewById<View>(R.id.edgeSettings).isShown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.edgePreview).visibility)
        assertEquals(app.packageName, WallpaperManager.getInstance(app).wallpaperInfo.packageName)

        // Switching off clears the selected flag and hides the settings without another reward
        // request.
        edgeSwitch.performClick()
        assertFalse(EdgeMainActivity.isDordaVoSelected)
        assertFalse(activity.findViewById<View>(R.id.edgeSettings).isShown)
        assertEquals(1, unlocks)
    }

    @Test
    fun theImageSwitchIsRefusedWhileTheEdgeWallpaperIsOff() {
        val activity = open()
        val imageSwitch = activity.findViewById<SwitchCompat>(R.id.imageSwitch)
        // While the edge wallpaper is off, the image switch stays off, stores nothing and shows
        // the enableDordaVoFirst toast.
        imageSwitch.performClick()
        assertFalse(imageSwitch.isChecked)
        assertFalse(Prefs.getBoolean("enableimage", false))
        assertFalse(activity.findViewById<View>(R.id.imageSettings).isShown)
        assertEquals(app.getString(R.string.enableDordaVoFirst), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWallpaperTapDownloadsItAtTheScreenSizeAndTheLockedOneNeedsTheReward() {
        val screen = openFromShell()
        val activity = screen.get()
        // JalneTorService is set directly as the wallpaper, without the chooser, so the screen
        // comes back with the edge wallpaper on.
        setLiveWallpaper(screen, Intent().putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(app, JalneTorService::class.java)))
        // Coming back, the screen re-checks the edge switch, which runs the first toggle's gate.
        unlocks = 0
        // With the edge wallpaper on, the image switch is accepted and the image flag is stored.
        activity.findViewById<View>(R.id.imageSwitch).performClick()
        assertTrue(Prefs.getBoolean("enableimage", false))

        // Row 0 needs no reward; it is downloaded and written as bg.png, and hasnewimage is set
        // once the write is done.
        activity.row(R.id.wallpaperList, 0).performClick()
        waitFor { Prefs.getBoolean("hasnewimage", false) }
        // Stored at the screen's size, as both writers do.
        val metrics = app.resources.displayMetrics
        val image = BitmapFactory.decodeFile(File(app.filesDir, "bg.png").path)
        // The 9 by 16 source comes out at the display's width and height, so it has been scaled to
        // the screen.
        assertEquals(metrics.widthPixels to metrics.heightPixels, image.width to image.height)
        assertEquals(0, unlocks)

        // Row 1 is locked: one granted reward stores one unlocked wallpaper, and the lock mark
        // disappears once the list rebinds.
        assertTrue(activity.row(R.id.wallpaperList, 1).shows(R.id.imageLocked))
        activity.row(R.id.wallpaperList, 1).performClick()
        assertEquals(1, unlocks)
        assertEquals(1, Prefs.getUnlockedWallpapers()!!.size)
        waitFor { !activity.row(R.id.wallpaperList, 1).shows(R.id.imageLocked) }
    }

    @Test
    fun aPickedImageIsCroppedRotatedAndSavedAsTheBackground() {
        val activity = open()
        // The pick button asks the system photo picker for a result.
        activity.findViewById<View>(R.id.pickImageButton).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.action)
        val picked = File(app.cacheDir, "picked.png")
        ImageIO.write(BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", picked)
        // A 90 by 160 file URI is delivered as the picker's result, and the screen answers by
        // starting the crop screen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val cropIntent = shadowOf(activity).nextStartedActivity

        // Cancelled, the crop saves nothing and announces no image.
        Robolectric.buildActivity(CropActivity::class.java, cropIntent).setup().get().findViewById<View>(R.id.cropImage).performClick()
        assertFalse(Prefs.getBoolean("enableimage", false) || Prefs.getBoolean("hasnewimage", false))

        // A second crop screen from the same intent; waiting for a cropped image makes sure the
        // image has loaded before rotating.
        val crop = Robolectric.buildActivity(CropActivity::class.java, cropIntent).setup().get()
        val cropper = crop.findViewById<CropImageView>(R.id.cropView)
        waitFor { cropper.getCroppedImage() != null }
        crop.findViewById<View>(R.id.rotateButton).performClick()
        // One press of rotate turns the image by 90 degrees.
        assertEquals(90, cropper.rotatedDegrees)
        crop.findViewById<View>(R.id.doneButton).performClick()
        // Done finishes the crop screen once the result is saved, so waiting on isFinishing also
        // waits for the save.
        waitFor { crop.isFinishing }

        val metrics = app.resources.displayMetrics
        val image = BitmapFactory.decodeFile(File(app.filesDir, "bg.png").path)
        assertEquals(metrics.widthPixels to metrics.heightPixels, image.width to image.height)
        assertTrue(Prefs.getBoolean("enableimage", false) && Prefs.getBoolean("hasnewimage", false))
    }

    @Test
    fun aCustomEdgeIsCreatedAfterTheRewardAndShowsInTheCustomTab() {
        val screen = openFromShell()
        val activity = screen.get()
        // Tab 0 holds the custom edges, and its button opens the custom editor.
        activity.selectTab(0)
        activity.findViewById<View>(R.id.customEdgeButton).performClick()
        val custom = Robolectric.buildActivity(CustomEdgeActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()

        // The four-colour segment shows the fourth marker.
        val segments = (custom.findViewById<ViewGroup>(R.id.segmentTabs).getChildAt(0) as ViewGroup)
        // The third child of the segment tabs selects the four-colour segment.
        segments.getChildAt(2).performClick()
        assertTrue(custom.findViewById<View>(R.id.pathView4).isShown)
        // Dragging the first marker along the palette picks its colour for the gradient.
        val gradient = custom.findViewById<ImageView>(R.id.iconView4)
        val before = (gradient.background as GradientDrawable).colors!!.toList()
        val marker = custom.findViewById<View>(R.id.pathView1)
        val width = custom.findViewById<View>(R.id.frameContainer).width.toFloat()
        // A down at the left edge, then a move to 60% of the palette width, drags the first
        // marker; the gradient's first colour then changes and it keeps four stops.
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width * 0.6f, 0f, 0))
        val after = (gradient.background as GradientDrawable).colors!!.toList()
        assertEquals(4, after.size)
        assertNotEquals(before[0], after[0])

        // Create asks the gate once, saves one model with the four gradient colours and a
        // non-empty JPEG under filesDir/JalneTor, and finishes the editor.
        custom.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(1, unlocks)
        assertTrue(custom.isFinishing)
        val model = Prefs.getJalneTorModels()!!.single()
        assertEquals(listOf(after[0], after[1], after[2], after[3]), model.colors)
        assertTrue(model.savedPath!!.endsWith(".jpg") && File(model.savedPath!!).length() > 0)
        assertEquals(File(app.filesDir, "JalneTor"), File(model.savedPath!!).parentFile)

        // Resuming the screen reloads the custom tab's list, which then holds the one new edge.
        screen.pause().resume()
        waitFor { activity.list(R.id.colorList).adapter!!.itemCount == 1 }
    }

    /**
     * Reads a private EdgeView field by reflection and casts it unchecked to the type the caller
     * expects.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> field(view: EdgeView, name: String): T =
        EdgeView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view) as T
}
