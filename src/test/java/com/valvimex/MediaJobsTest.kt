/*
 * Walks the emoji module through its media jobs on top of EmojiRun: saving and sharing a sample,
 * the media list's loading overlay, trimming a listed video, cropping a picked image, taking a
 * camera photo and video, safe navigation, a failed download and the trim errors. Each test gets a
 * fresh EmojiRun in setUp, serving a temporary folder of silent clips and starting the module at
 * home. tearDown stops it and clears the camera property and the default time zone that some tests
 * change. Native graphics mode and the device shadows let bitmaps, the player, the recorder and
 * the visualizer run under Robolectric.
 */
package com.valvimex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.aghajari.axvideotimelineview.AXVideoTimelineView
import com.valvimex.model.FileType
import com.valvimex.ui.media.MediaFragmentDirections
import launcher.MediaHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import launcher.DeviceShadows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import samples.ModelState
import java.io.File
import java.util.TimeZone

/** The emoji module from its samples and media list to the sounds screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceShadows.DeviceVisualizer::class, DeviceShadows.DeviceRetriever::class, DeviceShadows.DeviceRecorder::class])
class MediaJobsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var run: EmojiRun

    @Before
    fun setUp() {
        run = EmojiRun(folder.root).start()
    }

    @After
    fun tearDown() {
        run.stop()
        // openCamera sets the camera property and one test sets the zone; setDefault(null)
        // restores the system's time zone for later tests.
        System.clearProperty("camera")
        TimeZone.setDefault(null)
    }

    /**
     * Opens the first video in the media list in the trim screen and returns only once the player
     * reports a duration above 0.
     */
    private fun openTrimOfTheListedVideo() {
        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.mediaFragment))
        run.tapItem(R.id.modelItemList, 0)
        run.view<View>(R.id.modelActionButton).performClick()
        assertTrue(run.at(R.id.trimFragment))
        assertTrue("the player knows the length", run.waitFor { (run.view<PlayerView>(R.id.playerView).player?.duration ?: 0) > 0 })
    }

    @Test
    fun aSampleIsSavedToTheGalleryAndShared() {
        run.tapItem(R.id.progressItemList, 0)
        assertTrue(run.at(R.id.saveShareFragment))
        val player = run.view<PlayerView>(R.id.playerView).player!!

        // Row 0 saves; the single gallery file must match samples/clap.mp4 in byte length.
        run.tapItem(R.id.recyclerView, 0) // Save: no share app is installed
        assertTrue(run.waitFor { run.gallery.files.singleOrNull()?.length() == File(folder.root, "samples/clap.mp4").length() })
        // The saved name must follow the pattern "1-All in One_" plus digits plus ".mp4".
        assertTrue(run.gallery.files.single().name.matches(Regex("1-All in One_\\d+\\.mp4")))

        run.tapItem(R.id.recyclerView, 1) // More
        assertTrue(run.waitFor { shadowOf(run.activity).peekNextStartedActivity() != null })
        val chooser = shadowOf(run.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/*", share.type)

        run.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(run.at(R.id.homeFragment))
        // Going back to home must release the player, leaving it idle.
        assertEquals("the player is released", Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun theMediaListShowsItsOverlayWhileLoading() {
        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.mediaFragment))
        // The overlay is the second child of the fragment's root and follows the ModelState
        // loading LiveData: shown while it is true and hidden again when it turns false.
        val overlay = (run.fragment.requireView() as ViewGroup).getChildAt(1)
        val loading = ViewModelProvider(run.fragment)[ModelState::class.java].loading
        assertFalse(overlay.isShown)
        loading.value = true
        assertTrue(overlay.isShown)
        loading.value = false
        assertFalse(overlay.isShown)
    }

    @Test
    fun aListedVideoIsTrimmedForTheSoundsScreen() {
        openTrimOfTheListedVideo()
        val player = run.view<PlayerView>(R.id.playerView).player!!
        run.view<View>(R.id.playButton).performClick()

        assertTrue(run.at(R.id.audioFragment))
        // Leaving the trim releases its player before the sounds screen runs.
        assertEquals("the trim's player is released", Player.STATE_IDLE, player.playbackState)
        val args = run.fragment.requireArguments()
        assertEquals(FileType.VIDEO, args.getSerializable("fileType"))
        val trimmed = File(args.getString("croppedMedia")!!)
        // The output is named trimmed_ plus the source name; with the range left untouched it has
        // the same byte length as videos/beach.mp4.
        assertEquals("trimmed_beach.mp4", trimmed.name)
        assertEquals(File(folder.root, "videos/beach.mp4").length(), trimmed.length())
    }

    @Test
    fun aPickedImageIsCroppedForTheSoundsScreen() {
        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.mediaFragment))
        val image = folder.newFile("photo.jpg")
        // A 40 by 30 landscape JPEG tagged as rotated 90 degrees; if the crop applies the tag, the
        // output is 30 wide and 40 high, so height > width holds.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, image.outputStream())
        ExifInterface(image).run { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}"); saveAttributes() }
        val picked = run.gallery.add(image)

        shadowOf(run.activity).clickMenuItem(R.id.pickMedia)
        val picker = shadowOf(run.activity).nextStartedActivityForResult
        assertFalse("videos are offered too", picker.intent.type == "image/*")
        // The gallery URI is handed back as the picker's result, which opens the crop screen.
        shadowOf(run.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(run.at(R.id.cropFragment))

        run.view<View>(R.id.confirmButton).performClick()
        assertTrue(run.at(R.id.audioFragment))
        val args = run.fragment.requireArguments()
        assertEquals(FileType.IMAGE, args.getSerializable("fileType"))
        val jpeg = File(args.getString("croppedMedia")!!)
        assertTrue(jpeg.name.endsWith(".jpg") && jpeg.length() > 0)
        BitmapFactory.decodeFile(jpeg.path).run { assertTrue("turned upright by its EXIF", height > width) }
    }

    private fun openCamera() {
        val image = folder.newFile("frame.png")
        // A solid blue 64 by 48 PNG is the frame source, and the camera system property points to
        // it.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        System.setProperty("camera", image.path)
        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.mediaFragment))
        shadowOf(run.activity).clickMenuItem(R.id.openCamera)
        assertTrue(run.at(R.id.cameraFragment))
        // Frames show in the ImageView that is the PreviewView's first child.
        val preview = run.view<PreviewView>(R.id.previewView).getChildAt(0) as ImageView
        assertTrue("frames show", run.waitFor { preview.drawable != null })
    }

    @Test
    fun aCameraPhotoGoesToTheCrop() {
        openCamera()
        run.view<View>(R.id.leftImage).performClick()
        assertTrue(run.at(R.id.cropFragment))
        val photo = BitmapFactory.decodeFile(run.fragment.requireArguments().getString("path"))
        // The pixel at 10, 10 must be strongly blue with little red, so the photo comes from the
        // blue frame.
        assertTrue(Color.blue(photo.getPixel(10, 10)) > 200 && Color.red(photo.getPixel(10, 10)) < 50)
    }

    @Test
    fun aCameraVideoIsTimedAndGoesToTheTrim() {
        // With a zone whose offset is half an hour off the hour, the elapsed timer must still read
        // 00:02, so the zone must not shift it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        openCamera()
        // The title switches to Video mode, and the left image starts and later stops recording.
        run.view<View>(R.id.titleText).performClick()
        assertEquals("Video", run.view<TextView>(R.id.titleText).text.toString())
        run.view<View>(R.id.leftImage).performClick()
        run.view<View>(R.id.titleText).performClick() // the mode stays while recording
        val timer = run.view<TextView>(R.id.statusText)
        // Recording runs until the timer shows 00:02, so the recorded file is at least 2000 ms
        // long.
        assertTrue(run.waitFor { timer.isShown && timer.text.toString() == "00:02" })
        run.view<View>(R.id.leftImage).performClick()

        assertTrue(run.at(R.id.trimFragment))
        val video = File(run.fragment.requireArguments().getString("filePath")!!)
        assertEquals("temp_file.mp4", video.name)
        assertTrue((MediaHost.durationMs(video) ?: 0) >= 2000)
    }

    @Test
    fun navigationGoesOnceFromTheSourceOrByItsAction() {
        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.mediaFragment))
        // Callers name the source, or the target as the sounds screens do: the current destination's action counts.
        val toCrop = MediaFragmentDirections.actionMediaFragmentToCropFragment("/none.png")
        // The current destination is mediaFragment; naming the target cropFragment still counts
        // because the current destination has this action.
        run.activity.navigateSafely(R.id.cropFragment, toCrop)
        assertEquals(R.id.cropFragment, run.nav.currentDestination?.id)
        // A late second call from the screen already left does nothing.
        run.activity.navigateSafely(R.id.mediaFragment, toCrop)
        // Neither late call moves on: the current destination is now cropFragment, which neither
        // the named source mediaFragment nor the action's target counts as a step from.
        run.activity.navigateSafely(R.id.cropFragment, toCrop)
        assertEquals(R.id.cropFragment, run.nav.currentDestination?.id)
        // mediaFragment is the previous entry, so exactly one navigation took place.
        assertEquals(R.id.mediaFragment, run.nav.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun aFailedDownloadEndsTheLoading() {
        // Opens the sounds screen directly with an image argument, skipping the media steps.
        run.open(R.id.audioFragment, "croppedMedia" to "/picture.jpg", "fileType" to FileType.IMAGE)
        run.tapItem(R.id.recyclerView, 0)
        // The sound is selected first and its file deleted afterwards, so only its download fails.
        File(folder.root, "sounds/laugh.wav").delete()

        run.view<View>(R.id.actionButton).performClick()
        val progress = run.view<View>(R.id.layProgress)
        assertTrue(progress.isShown)
        // The progress view must hide again after the failure, and the screen stays on the sounds
        // screen.
        assertTrue("the loading ends", run.waitFor { !progress.isShown })
        assertEquals(R.id.audioFragment, run.nav.currentDestination?.id)
    }

    @Test
    fun aTrimShorterThanOneSecondIsRefused() {
        openTrimOfTheListedVideo()
        val timeline = run.view<AXVideoTimelineView>(R.id.timelineView)
        val y = timeline.height / 2f
        // A drag from the right edge to 5% of the width pulls the end handle near the start; on a
        // 3 s clip that is about 150 ms, below the one-second minimum.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to timeline.width - 1f, MotionEvent.ACTION_UP to timeline.width * 0.05f)) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        }
        assertTrue(timeline.croppedDuration < 1000)

        run.view<View>(R.id.playButton).performClick()
        // The refusal shows a toast, keeps the trim screen and leaves the play button enabled.
        assertEquals("Select at least one second", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.trimFragment, run.nav.currentDestination?.id)
        assertTrue(run.view<View>(R.id.playButton).isEnabled)
    }

    @Test
    fun aTrimWhoseInputIsGoneShowsTheErrorAndGoesBack() {
        openTrimOfTheListedVideo()
        // The trim's input is deleted before play is pressed, so the trim fails.
        File(run.fragment.requireArguments().getString("filePath")!!).delete()

        run.view<View>(R.id.playButton).performClick()
        val retry = run.view<View>(R.id.btnTryAgain)
        assertTrue(run.waitFor { retry.isShown })
        assertEquals("Something went wrong", run.view<TextView>(R.id.statusText).text.toString())
        // On failure the error text and retry button are shown and the progress animation is
        // hidden; retry returns to the media list.
        assertFalse(run.view<View>(R.id.progressAnim).isShown)

        retry.performClick()
        assertTrue(run.at(R.id.mediaFragment))
    }
}
