package com.zalvitra

import ads2.AdGate
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import callbacks.Callback
import callconfig.ColorCallConfig
import com.selvevik.allinone.android2023.R
import com.zalvitra.ui.main.MainFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import modules.ModuleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class ZalviTraActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppState.reset()
        val screens = mapOf("Nature" to listOf("leaf", "sea"), "Neon" to listOf("blue", "green", "pink"))
        for ((category, names) in screens) {
            val dir = File(folder.root, "call_screens/$category").apply { mkdirs() }
            for (name in names) ImageIO.write(BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "png", File(dir, "$name.png"))
        }
        // StringHolder's key: the app's API base.
        System.setProperty("-7414172346904", LocalApiServer.start(folder.root))
    }

    @After
    fun tearDown() {
        LocalApiServer.stop()
        System.clearProperty("-7414172346904")
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theShellsCallOpensTheGridOfTheFirstCategory() {
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rewardGate = object : AdGate.ConsentProvider {
            override fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
                forAdLoading?.accept(true)
            }
        }
        val moduleConfig = ModuleConfig("module_inters_enabled", "", "module_banner_enabled")
        ZalviTraActivity.start(shell, ColorCallConfig(shell, moduleConfig, rewardGate))

        val intent = shadowOf(shell).nextStartedActivity
        assertEquals(ZalviTraActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ZalviTraActivity::class.java, intent).setup().get()
        assertNotNull(activity.configuration)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as MainFragment
        assertTrue(fragment.isResumed)

        val view = fragment.requireView()
        val categories = view.findViewById<RecyclerView>(R.id.categoryRecycler)
        val grid = view.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { categories.childCount == 2 && grid.childCount == 2 }
        assertEquals(2, categories.childCount)
        assertEquals("Nature", view.findViewById<TextView>(R.id.categoryNameView).text.toString())
        val titles = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Classic iPhone", "Circle"), titles)
    }
}
