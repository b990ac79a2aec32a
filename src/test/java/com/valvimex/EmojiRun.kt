package com.valvimex

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import launcher.MediaHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import testing.Gallery
import java.io.File
import java.time.Duration

/**
 * One run of the emoji module for a test: the API server on a media folder of short WAV clips
 * (samples/ and videos/ named .mp4, sounds/), the app's content providers, the gallery and the
 * device's media part, and EmojiSoundsActivity started as the shell starts it (without a config).
 */
class EmojiRun(val folder: File) {
    val app = RuntimeEnvironment.getApplication()
    lateinit var activity: EmojiSoundsActivity
    lateinit var gallery: Gallery

    fun start(): EmojiRun {
        for ((dir, name) in listOf("samples" to "clap.mp4", "videos" to "beach.mp4", "sounds" to "laugh.wav", "sounds" to "whistle.wav")) {
            wav(File(folder, dir).apply { mkdirs() }.resolve(name), 3)
        }
        val base = LocalApiServer.start(folder)
        System.setProperty("-7414172346904", base)
        // As Android does when the app's process starts, its content providers are created.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        gallery = Gallery.install()
        MediaHost.install(app, gallery, folder, base)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_MEDIA_AUDIO)
        activity = Robolectric.buildActivity(EmojiSoundsActivity::class.java).setup().get()
        return this
    }

    fun stop() {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return condition()
    }

    /** The destination is current and its fragment is shown and resumed. */
    fun at(destination: Int) = waitFor {
        val current = nav.currentDestination as? FragmentNavigator.Destination
        current?.id == destination && fragment.javaClass.name == current.className && fragment.isResumed
    }

    companion object {
        /** A silent WAV of [seconds]. */
        fun wav(file: File, seconds: Int) = file.outputStream().use { MediaHost.writeSilence(it, seconds * 1000L) }
    }
}
