/*
 * Opens the licence dialog on a plain activity, finds its ListView by walking the dialog's view
 * tree, and checks the row texts. The first row ends with the Apache licence, and the last two
 * rows are the font licences, OFL and then Apache.
 */
package app.util

import android.app.Activity
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LicenseProviderTest {
    @Test
    fun theLicenceListShowsTheLibrariesThenTheFonts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LicenseProvider.showLicenses(activity)

        val dialog = ShadowDialog.getLatestDialog()
        val list = findList(dialog.window!!.decorView)!!
        // Each row is read as its adapter item's toString, which is the text the assertions
        // compare.
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertTrue(rows.size > 2)
        assertTrue(rows.first(), rows.first().endsWith("Apache License 2.0"))
        assertEquals("Font Licenses OFL 1.0.0\nSIL Open Font License 1.1", rows[rows.size - 2])
        assertEquals("Font Licenses Apache 2.0 1.0.0\nApache License 2.0", rows.last())
    }

    /**
     * Depth-first search that returns the first ListView in tree order, or null when the tree
     * holds none.
     */
    private fun findList(view: android.view.View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
