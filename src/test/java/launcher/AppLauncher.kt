package launcher

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.LocalApiServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as a user does: the stand-in API server, then the manifest's launcher activity,
 * following the activities it starts. Each screen's visible views (ids, texts) are printed and
 * drawn to target/screens/NN-<screen>.png. Taps given as -Dtaps=id1,id2,... (view id names, on
 * the screen or its dialogs) walk on; stand-in ads are closed as they show, unless -Dads=keep.
 * Run: mvn -q test -Dtest=AppLauncher [-Dtaps=...] [-Dmedia=<folder of media files>]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val out = File("target/screens").apply { mkdirs() }
    private var shot = 0
    private val activities = ArrayList<Activity>()

    @Test
    fun start() {
        val media = System.getProperty("media")?.let(::File) ?: File("target/launcher-media").apply { mkdirs() }
        System.setProperty("-7414172346904", LocalApiServer.start(media))
        try {
            val launch = RuntimeEnvironment.getApplication().packageManager
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!
            open(launch)
            val taps = System.getProperty("taps", "btnAgree,nextButton,nextButton,nextButton")
                .split(",").map { it.trim() }.filter { it.isNotEmpty() }
            settle()
            show()
            for (tap in taps) {
                if (!tap(tap)) println("!! no view '$tap' on this screen")
                settle()
                show()
            }
        } finally {
            LocalApiServer.stop()
        }
    }

    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun current(): Activity = activities.last { !it.isFinishing && !it.isDestroyed }

    /** Runs the app for a while: started activities open, ads are closed, dialogs settle. */
    private fun settle() {
        repeat(12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            activities.toList().forEach { a ->
                generateSequence { shadowOf(a).nextStartedActivity }.forEach { next ->
                    if (next.component != null) open(next)
                }
            }
            if (System.getProperty("ads") != "keep") closeAds()
        }
    }

    private fun closeAds() {
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            dialog.findViewById<View>(android.R.id.closeButton)?.let {
                println("-- closing the stand-in ad")
                it.performClick()
            }
        }
    }

    private fun roots(): List<Pair<String, View>> {
        val activity = current()
        val list = mutableListOf(activity.javaClass.simpleName to activity.window.decorView)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog }.filter { it.isShowing }
                .forEach { list += it.javaClass.simpleName to it.window!!.decorView }
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d: Dialog ->
            if (list.none { it.second === d.window!!.decorView }) list += "Dialog" to d.window!!.decorView
        }
        return list
    }

    private fun tap(name: String): Boolean {
        for ((_, root) in roots().reversed()) {
            val view = find(root, name) ?: continue
            println(">> tap $name")
            view.performClick()
            return true
        }
        return false
    }

    private fun find(view: View, name: String): View? {
        if (view.isShown && view.id != View.NO_ID && idName(view) == name) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), name)?.let { return it }
        return null
    }

    private fun idName(view: View): String? =
        try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    private fun show() {
        for ((name, root) in roots()) {
            println("== screen ${current().javaClass.simpleName} / $name")
            print(root, "  ")
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File(out, "%02d-%s.png".format(++shot, name))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   -> ${file.path}")
            }
        }
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        val id = idName(view)?.let { "#$it" } ?: ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
