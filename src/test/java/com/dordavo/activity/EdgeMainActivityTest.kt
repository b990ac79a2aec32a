package com.dordavo.activity

import ads2.AdGate
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.Callback
import com.dordavo.view.EdgeView
import com.google.android.material.tabs.TabLayout
import com.selvevik.allinone.android2023.R
import edgeconfig.EdgeConfig
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import modules.ModuleConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import server.LocalApiServer
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class EdgeMainActivityTest {
    /** The app's reward gate: here it always grants. */
    private val rewardGate = object : AdGate.ConsentProvider {
        override fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
            forAdLoading?.accept(true)
        }
    }

    @Before
    fun setUp() {
        AppState.reset()
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val folder = TemporaryFolder()

        /** One server for the class: the wallpapers client keeps its first base URL for the process. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val wallpapers = folder.newFolder("wallpapers")
            for (name in listOf("aurora", "beach")) {
                ImageIO.write(BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "png", File(wallpapers, "$name.png"))
            }
            // StringHolder's key: the app's API base.
            System.setProperty("-7414172346904", LocalApiServer.start(folder.root))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalApiServer.stop()
            System.clearProperty("-7414172346904")
        }
    }

    /** Opens the screen as the shell does (MainActivity.showEdgeInfo). */
    private fun openFromShell(): EdgeMainActivity {
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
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
        return Robolectric.buildActivity(EdgeMainActivity::class.java, received).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    @Test
    fun theShellOpensTheScreenWithThePreviewThePresetsAndTheWallpapers() {
        val activity = openFromShell()
        val colors = activity.findViewById<RecyclerView>(R.id.colorList)
        val wallpapers = activity.findViewById<RecyclerView>(R.id.wallpaperList)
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
        assertTrue(colors.getChildAt(0).findViewById<View>(R.id.imageSelected).isShown)
        assertFalse(colors.getChildAt(1).findViewById<View>(R.id.imageSelected).isShown)
    }

    @Test
    fun theStoredSliderValuesReachThePreviewOnOpening() {
        RuntimeEnvironment.getApplication().getSharedPreferences("edge_ledge_shared_pref", Context.MODE_PRIVATE)
            .edit().putInt("bordersize", 70).putInt("cyclespeed", 5).commit()

        val activity = openFromShell()

        assertEquals(70, activity.findViewById<SeekBar>(R.id.borderSizeSeekBar).progress)
        val preview = activity.findViewById<EdgeView>(R.id.edgePreview)
        assertEquals(70, field(preview, "borderSize"))
        assertEquals(5, field(preview, "cycleSpeed"))
    }

    private fun field(view: EdgeView, name: String): Int =
        EdgeView::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(view)
}
