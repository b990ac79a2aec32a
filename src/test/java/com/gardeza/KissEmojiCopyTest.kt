/*
 * Tests the copy sheet for a lip emoji, reached by tapping the second home entry and then the
 * first emoji. openCopySheet checks that emoji's text, which every clipboard check repeats, and
 * returns the single ZalmeFenDialog that the tap added. The tests press a preset, enter a custom
 * count, or recreate the activity first, and then read the clipboard and the sheet's count label.
 */
package com.gardeza

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.gardeza.KissScreens.idle
import com.gardeza.KissScreens.list
import com.gardeza.KissScreens.tapItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppState
import zalmefen.ZalmeFenDialog

@RunWith(RobolectricTestRunner::class)
class KissEmojiCopyTest {

    @Before
    fun setUp() = AppState.reset()

    /** Home → lip emojis → the first emoji: its copy sheet. */
    private fun openCopySheet(host: KissMainActivity): ZalmeFenDialog {
        host.tapItem(1)
        // The emoji is checked before it is tapped, so the expected clipboard text below is tied
        // to what the list actually shows.
        assertEquals("\uD83D\uDC8B", (host.list().getChildAt(0) as TextView).text.toString())
        host.tapItem(0)
        // single() fails if the tap added no sheet or more than one.
        return host.supportFragmentManager.fragments.filterIsInstance<ZalmeFenDialog>().single()
    }

    private fun clipboard(host: KissMainActivity) = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Test
    fun presetThirtyPutsThirtyEmojisOnTheClipboard() {
        val host = KissScreens.open()
        val sheet = openCopySheet(host).requireView()

        sheet.findViewById<android.view.View>(R.id.imageOption30).performClick()
        idle()

        assertEquals("\uD83D\uDC8B".repeat(30), clipboard(host).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("30 copied", sheet.findViewById<TextView>(R.id.textCopyCount).text.toString())
    }

    @Test
    fun aCustomCountAboveOneHundredCopiesNothing() {
        val host = KissScreens.open()
        val sheet = openCopySheet(host).requireView()

        // 101 is one past the largest count that copies; nothing is put on the clipboard and the
        // count label stays empty.
        sheet.findViewById<TextView>(R.id.editCustomCount).text = "101"
        sheet.findViewById<android.view.View>(R.id.textCustomCopy).performClick()
        idle()

        assertNull(clipboard(host).primaryClip)
        assertEquals("", sheet.findViewById<TextView>(R.id.textCopyCount).text.toString())
    }

    @Test
    fun theSheetStillCopiesItsEmojiAfterARotation() {
        val screen = Robolectric.buildActivity(KissMainActivity::class.java).setup()
        idle()
        openCopySheet(screen.get())
        // After the recreation, the sheet is looked up again in the new activity's fragment
        // manager; the old view belongs to the destroyed activity.
        val host = screen.recreate().get()
        idle()
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<ZalmeFenDialog>().single().requireView()

        sheet.findViewById<android.view.View>(R.id.imageOption15).performClick()
        idle()

        assertEquals("\uD83D\uDC8B".repeat(15), clipboard(host).primaryClip!!.getItemAt(0).text.toString())
    }
}
