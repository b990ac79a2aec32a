package com.valvimex

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import launcher.MediaHost
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import testing.AppState
import testing.Gallery
import java.io.File
import java.time.Duration

/**
 * One run of the emoji module for a test: the API server on a media folder of short WAV clips
 * (samples/ and videos/ named .mp4, sounds/), the app's content providers, the gallery and the
 * device's media part, and EmojiSoundsActivity started as the shell starts it (without a config),
 * from the app's state of a new process, up to its home screen.
 */
class EmojiRun(val folder: File) {
    val app = RuntimeEnvironment.getApplication()
    lateinit var activity: EmojiSoundsActivity
    lateinit var gallery: Gallery

    fun start(): EmojiRun {
        AppState.reset()
        // A list of pairs rather than a map, because "sounds" appears twice and a map would keep
        // only one entry. Every clip is 3 s long.
        for ((dir, name) in listOf("samples" to "clap.mp4", "videos" to "beach.mp4", "sounds" to "laugh.wav", "sounds" to "whistle.wav")) {
            wav(File(folder, dir).apply { mkdirs() }.resolve(name), 3)
        }
        val base = LocalApiServer.start(folder)
        // The server's base is set under the same property key the other tests use; stop clears it
        // again.
        System.setProperty("-7414172346904", base)
        // As Android does when the app's process starts, its content providers are created.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Each provider class the manifest declares is instantiated and attached with its own
            // ProviderInfo.
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        gallery = Gallery.install()
        MediaHost.install(app, gallery, folder, base)
        // Granted up front, so the camera, recording and audio screens do not stop at a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_MEDIA_AUDIO)
        activity = Robolectric.buildActivity(EmojiSoundsActivity::class.java).setup().get()
        // start fails at once if the home screen is never reached.
        assertTrue(at(R.id.homeFragment))
        return this
    }

    fun stop() {
        // Undone in the reverse order of start.
        MediaHost.uninstall()
        LocalApiServer.stop()
        System.clearProperty("-7414172346904")
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.emojiNavHost) as NavHostFragment).navController

    val fragment: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.emojiNavHost)!!.childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /** Runs the app (its main looper, the server, the workers) until [condition] holds or 10 s pass. */
    fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Each round advances the main looper by 100 ms and sleeps 20 ms of real time, so the
            // server and the worker threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The condition is checked once more, so one that becomes true just at the deadline still
        // counts, and callers can assert on the result.
        return condition()
    }

    /** The destination is current and its fragment is shown and resumed. */
    fun at(destination: Int) = waitFor {
        val current = nav.currentDestination as? FragmentNavigator.Destination
        // The class name check rejects a fragment of the previous destination that is still
        // primary during a transition.
        current?.id == destination && fragment.javaClass.name == current.className && fragment.isResumed
    }

    /** Taps the row at [position] of the list [listId] once the list shows it. */
    fun tapItem(listId: Int, position: Int) {
        val list = view<RecyclerView>(listId)
        // Rows exist only once the list has laid them out, so the tap waits for a child at
        // [position].
        assertTrue(waitFor { list.childCount > position })
        list.getChildAt(position).performClick()
    }

    /** Opens [destination] with [args] and waits until it shows. */
    fun open(destination: Int, vararg args: Pair<String, Any>) {
        nav.navigate(destination, bundleOf(*args))
        assertTrue(at(destination))
    }

    companion object {
        /** A silent WAV of [seconds]. */
        fun wav(file: File, seconds: Int) = file.outputStream().use { MediaHost.writeSilence(it, seconds * 1000L) }
    }
}
