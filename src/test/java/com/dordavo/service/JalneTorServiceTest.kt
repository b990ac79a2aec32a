/*
 * Tests a live wallpaper engine by reading pixels from the frame it draws. setUp stores a selected
 * model through Prefs, sets the service as the wallpaper and takes the host that runs its engine.
 * It then waits 1.5 s so that a first frame exists before any test reads it. Each test changes one
 * input and idles briefly before sampling: the model, the keyguard state, the bg.png file in
 * filesDir or the image flags in the shared preferences file. The checks are a pixel near the left
 * edge and one at the centre, both on the middle row.
 */
package com.dordavo.service

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.dordavo.utils.Prefs
import jalnetor.JalneTorModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.WallpaperHost
import testing.idleFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JalneTorServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The image tests write their flags straight into this file by name, so it must be the file
     * the engine reads; otherwise the image checks would see no change.
     */
    private val prefs = app.getSharedPreferences("edge_ledge_shared_pref", Context.MODE_PRIVATE)
    private lateinit var host: WallpaperHost

    @Before
    fun setUp() {
        Prefs.init(app)
        Prefs.setSelectedModel(JalneTorModel(1, 2, listOf(Color.RED, Color.RED)))
        // As the chooser does: the manifest's wallpaper is set, and the system runs its engine.
        WallpaperHost.set(ComponentName(app, JalneTorService::class.java))
        // The !! stops setUp at once if no engine is running for the wallpaper just set.
        host = WallpaperHost.ofSetWallpaper()!!
        idleFor(1500)
    }

    @After
    fun tearDown() = host.close()

    /**
     * A mid-height row keeps the edge and centre samples away from the corners.
     */
    private val midY get() = host.frame.height / 2

    private fun writeImage(color: Int) {
        // A solid 16x9 image, so any centre pixel of the scaled result carries its colour; PNG is
        // lossless, so the quality argument has no effect.
        val image = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        File(app.filesDir, "bg.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** As the main screen's writers announce a new image. */
    private fun announceNewImage() =
        prefs.edit().putBoolean("enableimage", true).putBoolean("hasnewimage", false).commit()
            .also { prefs.edit().putBoolean("hasnewimage", true).commit() }

    @Test
    fun theEngineLightsTheEdgeInTheSelectedColoursAtTheBorderSizeOfTheScreen() {
        // Held across the idles below: the later checks expect this same frame object to show each
        // redraw.
        val frame = host.frame
        // The inner half of the 40 px border shows; inside it the screen is dark.
        assertEquals(Color.RED, frame.getPixel(15, midY))
        // The centre stays black here because no image has been enabled in this test.
        assertEquals(Color.BLACK, frame.getPixel(frame.width / 2, midY))

        Prefs.setSelectedModel(JalneTorModel(2, 2, listOf(Color.BLUE, Color.BLUE)))
        idleFor(100)
        // The model change alone, after a short idle, recolours the edge without a restart.
        assertEquals(Color.BLUE, frame.getPixel(15, midY))

        // Locked, the lock screen's border (20) is used.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        idleFor(100)
        // A 20 px border shows its inner 10 px, so x=5 is lit and x=15, which was lit at 40 px,
        // now falls inside the dark area.
        assertEquals(Color.BLUE, frame.getPixel(5, midY))
        assertEquals(Color.BLACK, frame.getPixel(15, midY))
    }

    @Test
    fun theImageShowsWhenEnabledAndIsReloadedOnlyWhenANewOneIsAnnounced() {
        writeImage(Color.GREEN)
        announceNewImage()
        idleFor(100)
        val green = host.frame.getPixel(host.frame.width / 2, midY)
        // The check compares channel margins rather than exact colours, so it holds however the
        // 16x9 image is filtered onto the frame.
        assertTrue(Color.green(green) > 40 && Color.green(green) > Color.red(green) + 20)

        // The file alone changes nothing that shows; the announcement reloads it.
        writeImage(Color.RED)
        idleFor(100)
        // The centre pixel is unchanged, which shows the engine did not reload the file on its
        // own.
        assertEquals(green, host.frame.getPixel(host.frame.width / 2, midY))
        announceNewImage()
        idleFor(100)
        val red = host.frame.getPixel(host.frame.width / 2, midY)
        assertTrue(Color.red(red) > 40 && Color.red(red) > Color.green(red) + 20)

        prefs.edit().putBoolean("enableimage", false).commit()
        idleFor(100)
        // Disabling the flag darkens the centre again without deleting the file.
        assertEquals(Color.BLACK, host.frame.getPixel(host.frame.width / 2, midY))
    }
}
