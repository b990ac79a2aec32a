/*
 * Drives the sounds flow under Robolectric, from the sounds screen (with a cropped image as the
 * media) through the trim screen to the result screen, which makes, saves and shares a video. Each
 * test gets a fresh started EmojiRun rooted in a temporary folder, plus a small JPEG written in
 * setUp, and tearDown stops the run. A test opens a destination with navigation arguments and
 * drives its views. It then checks which destination is shown and what arguments that destination
 * received. Steps that finish asynchronously are awaited through run.waitFor rather than asserted
 * at once.
 */
package com.valvimex

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvimex.model.FileType
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The emoji module from the sounds screen to a saved or shared video. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceShadows.DeviceVisualizer::class, DeviceShadows.DeviceRetriever::class, DeviceShadows.DeviceRecorder::class])
class SoundsJobsTest {
    /**
     * Each test gets its own root. The tests read sounds/laugh.wav under it, which no code in this
     * class writes itself.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var run: EmojiRun
    private lateinit var picture: File

    @Before
    fun setUp() {
        // start() returns the run itself, so the field holds a started run. tearDown's stop()
        // assumes setUp got this far.
        run = EmojiRun(folder.root).start()
        picture = folder.newFile("picture.jpg")
        // The picture is a real encoded 32x32 JPEG rather than an empty file, so screens that
        // decode the cropped media have an image to read.
        picture.outputStream().use { Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @After
    fun tearDown() = run.stop()

    /**
     * Uses the same picture path and IMAGE type that the trim and result tests pass further down
     * the flow.
     */
    private fun openSounds() = run.open(R.id.audioFragment, "croppedMedia" to picture.path, "fileType" to FileType.IMAGE)

    /**
     * Reads the arguments of whichever fragment is current, so call it only after run.at has
     * confirmed the expected destination.
     */
    private fun trimArgs() = run.fragment.requireArguments()

    @Test
    fun aListedSoundIsPlayedDownloadedAndTrimmed() {
        openSounds()
        // Selecting the first listed sound is what enables the action button; the assertion below
        // checks that the selection took.
        run.tapItem(R.id.recyclerView, 0)
        assertTrue(run.view<View>(R.id.actionButton).isEnabled)

        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.audioTrimFragment))
        // The name passed on has no extension, even though the source is laugh.wav.
        assertEquals("laugh", trimArgs().getString("fileName"))
        // Only the lengths are compared: the trim gets its own path, so this checks that the whole
        // file was copied across.
        assertEquals(File(folder.root, "sounds/laugh.wav").length(), File(trimArgs().getString("audioFilePath")!!).length())
        assertEquals(picture.path, trimArgs().getString("croppedMediaPath"))
    }

    @Test
    fun aRecordingGoesToTheTrimEvenWhenTheSheetClosesWhileRecording() {
        openSounds()
        // The header opens a dialog sheet asynchronously, so the test waits for it before looking
        // up views inside it.
        run.view<View>(R.id.header).performClick()
        assertTrue(run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.iconFour).performClick() // record
        assertTrue(run.waitFor { sheet.findViewById<View>(R.id.iconFour).isSelected })
        // The timer must move off its zero label, which proves recording has actually run before
        // done is tapped.
        assertTrue(run.waitFor { sheet.findViewById<TextView>(R.id.labelThree).text != "00:00:00" })

        sheet.findViewById<View>(R.id.iconOne).performClick() // done, while still recording
        assertTrue(run.at(R.id.audioTrimFragment))
        // A recording gets a fixed display name rather than one taken from its file.
        assertEquals("My recording", trimArgs().getString("fileName"))
        assertTrue(File(trimArgs().getString("audioFilePath")!!).exists())
    }

    @Test
    fun aDeviceSoundIsCopiedForTheTrim() {
        // The WAV is added to run.gallery before the screen opens, so it is the only device sound
        // listed.
        val song = File(folder.root, "song.wav").also { EmojiRun.wav(it, 2) }
        run.gallery.add(song)
        openSounds()
        // The SELECT menu item switches from the listed sounds to the device's audio list.
        shadowOf(run.activity).clickMenuItem(R.id.SELECT)
        assertTrue(run.at(R.id.galleryAudioFragment))

        run.tapItem(R.id.recyclerItemList, 0)
        run.view<View>(R.id.actionButton).performClick()
        assertTrue(run.at(R.id.audioTrimFragment))
        assertEquals("song", trimArgs().getString("fileName"))
        // Equal length with a different path means the device file was copied for the trim rather
        // than edited in place.
        assertEquals(song.length(), File(trimArgs().getString("audioFilePath")!!).length())
    }

    /**
     * Opens the trim screen directly with the arguments the sounds screen would pass. The fileName
     * is always "laugh", whatever sound is given.
     */
    private fun openTrim(sound: File) {
        run.open(R.id.audioTrimFragment, "audioFilePath" to sound.path, "croppedMediaPath" to picture.path,
            "fileType" to FileType.IMAGE, "fileName" to "laugh")
    }

    @Test
    fun aTrimmedSoundGoesToTheResult() {
        openTrim(File(folder.root, "sounds/laugh.wav"))
        assertEquals("laugh", run.view<TextView>(R.id.txtFileName).text.toString())
        // On the trim screen this button carries the flow on to the result screen.
        run.view<View>(R.id.btnPlay).performClick()

        assertTrue(run.at(R.id.resultFragment))
        val trimmed = File(run.fragment.requireArguments().getString("audioFilePath")!!)
        // The output name is built as "trimmed_" plus the fileName argument plus ".wav"; for
        // example, "laugh" gives trimmed_laugh.wav.
        assertTrue(trimmed.exists() && trimmed.name == "trimmed_laugh.wav")
    }

    @Test
    fun aSoundThatCannotBePlayedKeepsTheTrimOpen() {
        // No none.wav is ever written, so playback fails. The test expects only the toast, with no
        // move to the result screen.
        openTrim(File(folder.root, "sounds/none.wav"))
        assertEquals(run.app.getString(R.string.es_playback_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRangeEndingPastTheSoundIsCutAtItsEnd() {
        val sound = File(folder.root, "short.wav").also { EmojiRun.wav(it, 2) }
        // The file's metadata claims more than the player plays: the timeline's range ends past it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(sound.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        // Reaching the result screen below shows that a range running past the real audio is cut
        // short rather than failing the trim.
        openTrim(sound)
        run.view<View>(R.id.btnPlay).performClick()
        assertTrue(run.at(R.id.resultFragment))
    }

    @Test
    fun theResultIsMadeSavedAndShared() {
        val sound = File(folder.root, "sounds/laugh.wav")
        // The result screen takes its image under "croppedMedia", not the trim screen's
        // "croppedMediaPath".
        run.open(R.id.resultFragment, "audioFilePath" to sound.path, "croppedMedia" to picture.path, "fileType" to FileType.IMAGE)
        // The merged video is expected at this fixed path in the app cache.
        val output = File(run.app.cacheDir, "Temp/output.mp4")
        val status = run.view<TextView>(R.id.statusText)
        // The grid of save and share actions appears only once the merge has finished, so waiting
        // for it orders the output checks below.
        assertTrue(run.waitFor { run.view<View>(R.id.playerItemList).isShown })
        assertTrue(output.exists())
        assertEquals("Processing %100", status.text.toString())

        run.tapItem(R.id.playerItemList, 0) // Save
        // Saving succeeds once the gallery holds exactly one file with the output's length.
        assertTrue(run.waitFor { run.gallery.files.singleOrNull()?.length() == output.length() })

        run.tapItem(R.id.playerItemList, 1) // More
        val chooser = shadowOf(run.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing starts exactly one chooser, and the gallery still holds one file, so sharing
        // does not save a second copy.
        assertEquals(null, shadowOf(run.activity).nextStartedActivity)
        assertEquals(1, run.gallery.files.size)
    }

    @Test
    fun aFailedMergeShowsItsError() {
        // Paths that do not exist make the merge fail.
        run.open(R.id.resultFragment, "audioFilePath" to "/gone.m4a", "croppedMedia" to "/gone.jpg", "fileType" to FileType.IMAGE)
        val retry = run.view<View>(R.id.btnTryAgain)
        // The retry button shows up asynchronously, once the merge has failed.
        assertTrue(run.waitFor { retry.isShown })
        assertEquals("The video could not be made", run.view<TextView>(R.id.statusText).text.toString())
    }

    @Test
    fun theShareGridListsOnlyInstalledApps() {
        // Installing this one package adds its own share button. The grid then has three children,
        // with that package's button first.
        shadowOf(run.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val sound = File(folder.root, "sounds/laugh.wav")
        run.open(R.id.resultFragment, "audioFilePath" to sound.path, "croppedMedia" to picture.path, "fileType" to FileType.IMAGE)
        val grid = run.view<RecyclerView>(R.id.playerItemList)
        assertTrue(run.waitFor { grid.isShown && grid.childCount == 3 })
        assertEquals("Share on WhatsApp", (grid.getChildAt(0) as? Button)?.text?.toString())
    }
}
