/*
 * Drives the kiss camera flow end to end, with a fake camera that plays back PNG frames named in
 * the "camera" system property. openCamera sets that property before the app opens, then taps the
 * first home entry to reach the create screen. The tests then idle through the countdown and check
 * where navigation ends and which arguments the detect screen receives. The last test feeds frames
 * straight into SelfieKissDetector through an ImageAnalysis to pin its thresholds. tearDown puts
 * the property back as it was before the test, because the tests change a JVM-wide setting.
 */
package com.gardeza

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.widget.TextView
import androidx.camera.core.ImageAnalysis
import app.kiss.SelfieKissDetector
import com.gardeza.KissScreens.idle
import com.gardeza.KissScreens.nav
import com.gardeza.KissScreens.tapItem
import com.gardeza.view.GraphicOverlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import permissionrequester.PermissionRequester
import testing.AppState
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KissCameraTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppState.reset()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // A device creates the manifest's providers as the app starts (Robolectric does not): the
        // permission requester's keeps the app's context.
        Robolectric.setupContentProvider(PermissionRequester.ContextProvider::class.java)
    }

    /**
     * Read when the test instance is built, before openCamera overwrites it; a null value means
     * tearDown clears the property instead of restoring it.
     */
    private val runCamera: String? = System.getProperty("camera")

    @After
    fun tearDown() {
        if (runCamera == null) System.clearProperty("camera") else System.setProperty("camera", runCamera)
    }

    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    private fun frame(name: String) = "src/test/resources/kiss/$name.png"

    /** Home → create, with the camera showing the given images. */
    private fun openCamera(vararg images: String): KissMainActivity {
        // The order of the names is the order in which the camera delivers the frames.
        System.setProperty("camera", images.joinToString(",") { frame(it) })
        val host = KissScreens.open()
        host.tapItem(0)
        assertEquals(R.id.createEmojiFragment, host.nav().currentDestination?.id)
        return host
    }

    private fun assertDetectScreen(host: KissMainActivity, kissDetected: Boolean, title: String) {
        assertEquals(R.id.kissDetectFragment, host.nav().currentDestination?.id)
        // Checks the argument the detect screen was opened with, not only that it was opened.
        assertEquals(kissDetected, host.nav().currentBackStackEntry!!.arguments!!.getBoolean("kissDetected"))
        assertEquals(title, host.findViewById<TextView>(R.id.titleText).text.toString())
    }

    @Test
    fun aNarrowerMouthIsAKissAndOpensTheDetectScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = openCamera("mouth_rest", "mouth_kiss")

        // At 2.6 s the kiss image is fully visible; after 1.4 s more, 4 s in all, the detect
        // screen must be showing.
        idle(2600)
        assertEquals(1f, host.findViewById<android.view.View>(R.id.imageKiss).alpha)
        idle(1400)

        assertDetectScreen(host, true, "Kiss detected!")
    }

    @Test
    fun theCountdownEndsWithoutAKiss() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = openCamera("mouth_rest")

        // At 2.5 s the countdown reads "(3)", and 6.5 s in all is enough for it to run out.
        idle(2500)
        assertEquals("(3)", host.findViewById<TextView>(R.id.textSecond).text.toString())
        idle(4000)

        assertDetectScreen(host, false, "No kiss detected")
    }

    @Test
    fun aDeniedCameraStartsNoCountdown() {
        val host = openCamera("mouth_rest", "mouth_kiss")
        // No permission was granted, so the app starts the requester's prompt; the test builds
        // that activity from the intent the app recorded as started.
        val prompt = Robolectric.buildActivity(PermissionRequester.RequestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        prompt.onRequestPermissionsResult(7311, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))

        // This waits longer than the 6.5 s the countdown test needed, so a countdown that had
        // started would have ended and navigated.
        idle(8000)

        assertEquals(R.id.createEmojiFragment, host.nav().currentDestination?.id)
        assertEquals("", host.findViewById<TextView>(R.id.textSecond).text.toString())
    }

    @Test
    fun aKissIsBelowSevenEighthsOfTheBaselineAndRearmsAboveNineTenths() {
        var kisses = 0
        val detector = SelfieKissDetector(app, object : SelfieKissDetector.KissListener {
            override fun onKissDetected() { kisses++ }
        })
        val overlay = GraphicOverlay(app, null)
        val analysis = ImageAnalysis.Builder().build()
        // The executor runs each task inline, so every frame is analysed before onFrame returns.
        analysis.setAnalyzer({ it.run() }) { detector.processImageProxy(it, overlay) }
        // Each entry keeps the running kiss total after its group. Ten rest frames give 0. Two
        // kiss frames give 1, because the second does not count again. One rest frame rearms the
        // detector and the total stays 1. One more kiss frame brings it to 2.
        val counts = listOf("mouth_rest" to 10, "mouth_kiss" to 2, "mouth_rest" to 1, "mouth_kiss" to 1).map { (image, times) ->
            repeat(times) {
                analysis.onFrame(File(frame(image)).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                // The idle lets any posted listener work run before the total is read.
                idle()
            }
            kisses
        }

        assertEquals(listOf(0, 1, 1, 2), counts)
    }
}
