/*
 * Tests the detect screen and the last screen of the sticker flow without the camera.
 * openDetectScreen navigates straight to the detect screen with kissDetected=true. Tapping a
 * sticker opens the last screen showing the same bitmap. The last screen saves to a test gallery,
 * shares through a chooser whose stream comes from the file provider, and goes back. The back step
 * is checked through the private state flow of the detect screen's view model. The final test
 * checks that the generated navigation actions fill in default arguments and compare by value.
 */
package com.gardeza

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.kiss.ui.KissViewModel
import com.gardeza.KissScreens.idle
import com.gardeza.KissScreens.list
import com.gardeza.KissScreens.nav
import com.gardeza.KissScreens.tapItem
import com.gardeza.ui.camera.KissCameraFragmentDirections
import com.gardeza.ui.detect.KissDetectFragmentDirections
import com.gardeza.ui.model.KissModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testing.AppState
import testing.Gallery

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KissStickerTest {

    @Before
    fun setUp() = AppState.reset()

    /** The detect screen as the camera opens it after a kiss. */
    private fun openDetectScreen(): KissMainActivity {
        val host = KissScreens.open()
        // Passes the same argument the camera screen passes after a kiss.
        host.nav().navigate(R.id.kissDetectFragment, bundleOf("kissDetected" to true))
        idle()
        return host
    }

    /**
     * Assumes the image was set as a bitmap drawable; any other drawable fails the cast.
     */
    private fun ImageView.bitmap() = (drawable as BitmapDrawable).bitmap

    @Test
    fun aStickerOfTheDetectScreenOpensTheLastScreen() {
        val host = openDetectScreen()
        assertEquals("Pick a sticker for your kiss", host.findViewById<TextView>(R.id.subtitleText).text.toString())
        // The adapter count is checked, not the child count, so stickers not laid out still count.
        assertEquals(3, host.list().adapter!!.itemCount)
        // The bitmap is taken before the tap so that it can be compared by pixels with the last
        // screen's image.
        val sticker = host.list().getChildAt(1).findViewById<ImageView>(R.id.image).bitmap()

        host.tapItem(1)

        assertEquals(R.id.kissLastFragment, host.nav().currentDestination?.id)
        assertTrue(sticker.sameAs(host.findViewById<ImageView>(R.id.imageView).bitmap()))
    }

    @Test
    fun theLastScreenSavesToTheGallerySharesAndGoesBack() {
        // Installed first; its list of files is what the save is checked against.
        val gallery = Gallery.install()
        val host = openDetectScreen()
        host.tapItem(0)

        host.findViewById<android.view.View>(R.id.buttonSave).performClick()
        idle()
        // Exactly one file was written, and it decodes as an image.
        assertNotNull(gallery.files.single().readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) })
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast())

        host.findViewById<android.view.View>(R.id.buttonShare).performClick()
        idle()
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent as its extra, and the shared stream is read
        // from that.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.selvevik.allinone.android2023.fileprovider", stream.authority)
        // The URI must come from the file provider with this authority and must open to a
        // decodable image.
        assertNotNull(BitmapFactory.decodeStream(host.contentResolver.openInputStream(stream)))

        host.findViewById<android.view.View>(R.id.buttonBack).performClick()
        idle()
        assertEquals(R.id.kissDetectFragment, host.nav().currentDestination?.id)
        // The detect screen's new view has the one collector of its stickers; the old view's went with it.
        val detect = host.supportFragmentManager.findFragmentById(R.id.kissNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!
        // The private field is read by reflection because subscriptionCount is the only way to
        // count collectors. A count of 1 means the collector of the destroyed view was cancelled
        // and did not pile up alongside the new one.
        val state = KissViewModel::class.java.getDeclaredField("_state").apply { isAccessible = true }
            .get(ViewModelProvider(detect)[KissViewModel::class.java]) as MutableStateFlow<*>
        assertEquals(1, state.subscriptionCount.value)
    }

    @Test
    fun theActionsCompareAndPrintWithTheirDefaultArguments() {
        val detect = KissCameraFragmentDirections.actionKissCameraFragmentToKissDetectFragment(true)
        // Equal arguments give equal hash codes for separately created actions.
        assertEquals(KissCameraFragmentDirections.actionKissCameraFragmentToKissDetectFragment(true).hashCode(), detect.hashCode())
        // The string includes showBanner and showNative even though only kissDetected was passed,
        // so the defaults are filled in.
        assertTrue(detect.toString().endsWith("{kissDetected=true, showBanner=true, showNative=false}"))
        val last = KissDetectFragmentDirections.actionKissDetectFragmentToKissLastFragment(KissModel(1, R.drawable.kiss_1))
        // Actions compare by value, which relies on equal KissModel arguments also comparing
        // equal.
        assertEquals(KissDetectFragmentDirections.actionKissDetectFragmentToKissLastFragment(KissModel(1, R.drawable.kiss_1)), last)
        assertTrue(last.toString().endsWith(", showToolbar=true, showBanner=true, showNative=false}"))
    }
}
