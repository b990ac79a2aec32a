package launcher

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.app.Service
import android.app.role.RoleManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zalvitra.service.BindInCallService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import server.LocalApiServer
import testing.Gallery
import testing.WallpaperHost
import java.io.File
import java.time.Duration

/**
 * Starts the app as a user does: the stand-in API server, then the manifest's launcher activity,
 * following the activities it starts. Each screen's visible views (ids, texts) are printed and
 * drawn to target/screens/NN-<screen>.png. Taps given as -Dtaps=id1,id2,... (view id names, on
 * the top window: the screen or the dialog over it; `id:n` is the n-th view of that id counted
 * from 0; `=Text` the control that shows that text; `back` presses back) walk on; stand-in ads are closed as they show, unless -Dads=keep.
 *
 * It plays the system's part for the system screens the app opens, and prints each answer:
 * permission prompts are granted (-Ddeny=all or -Ddeny=CAMERA,READ_CONTACTS refuses them), role
 * requests are granted (-Drole=deny refuses), pickers answer with the files of -Dpick=<file>[,<file>...]
 * in turn (the last one again after that) or the contact of -Dcontact=<name>:<number>, other system
 * intents (share sheets, settings, store pages) are printed. The camera shows the images of
 * -Dcamera=<image>[,<image>...] (the CameraX stand-in reads them; without it the device has none);
 * images saved to the gallery and text put on the clipboard are printed; the audio files in
 * <media>/audio/ are the device's own audio, and the microphone records silence. The live-wallpaper
 * chooser sets the wallpaper it names; a frame of the app's live wallpaper, once set, follows each screen's PNG.
 * With -Dcall=<number>, the `call` step
 * of the taps is an incoming call from that number, through the app's in-call service when the app
 * is the default dialer, else through the call state that the app's phone-state listener hears;
 * the `hangup` step is the caller hanging up.
 * Run: mvn -q test -Dtest=AppLauncher [-Dtaps=...] [-Dmedia=<folder of media files>]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceShadows.DeviceVisualizer::class, DeviceShadows.DeviceRetriever::class, DeviceShadows.DeviceRecorder::class])
class AppLauncher {
    private val out = File("target/screens").apply { mkdirs() }
    /**
     * Counts every PNG across the run, so file names sort in the order the screens were shown.
     */
    private var shot = 0
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The activity stack in start order; the last unfinished entry is the top.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()
    /**
     * Activities covered by an opaque one: they must be restarted, not only resumed, when they
     * come back.
     */
    private val stopped = HashSet<Activity>()

    /** An app activity started for a result: where its result goes. */
    private class Caller(val activity: Activity, val intent: Intent, val requestCode: Int)
    private val callers = HashMap<Activity, Caller>()
    /**
     * lastRequestedPermission stays set after it is answered; keeping the answered request stops
     * the same prompt from being answered twice.
     */
    private var answeredPermissions: ShadowActivity.PermissionsRequest? = null
    /**
     * Paths that are not files are dropped; when none are left, file pickers are cancelled.
     */
    private val picks = System.getProperty("pick")?.split(",")?.map(::File)?.filter { it.isFile } ?: emptyList()
    private var pickCount = 0
    private var gallery: Gallery? = null
    private var savedCount = 0
    private var clip: String? = null
    private var call: IncomingCall? = null
    /**
     * How many of the app's broadcasts were already checked for a headset-hook press.
     */
    private var broadcastsSeen = 0

    @Test
    fun start() {
        val media = System.getProperty("media")?.let(::File) ?: File("target/launcher-media").apply { mkdirs() }
        val base = LocalApiServer.start(media)
        // The running server's base address goes into a system property, where code in this JVM
        // can read it.
        System.setProperty("-7414172346904", base)
        // A phone offers the dialer role; the contacts and the picked files come from the run.
        shadowOf(app.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_DIALER)
        // A phone runs live wallpapers: without the feature the edge lighting screen closes at once.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        SystemProviders.install(System.getProperty("contact"))
        // Android creates the app's own content providers when its process starts; Robolectric does not.
        // Each gets its manifest entry (a FileProvider checks that it grants URI permissions).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        gallery = Gallery.install()
        // The device's media (MediaHost): its own audio is the run's audio/ folder.
        MediaHost.install(app, gallery!!, media, base)
        // Sorted so the device's audio is added in the same order on every run.
        File(media, "audio").listFiles { f -> f.isFile }?.sorted()?.forEach { gallery!!.add(it) }
        System.getProperty("camera")?.let { images ->
            listOf(PackageManager.FEATURE_CAMERA_ANY, PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_CAMERA)
                .forEach { shadowOf(app.packageManager).setSystemFeature(it, true) }
            println("<< system: the camera shows $images")
        }
        try {
            // Fails here when the manifest has no launcher activity.
            open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null)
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
            // Runs even when a tap throws, so the server does not outlive the test.
            LocalApiServer.stop()
        }
    }

    private fun open(intent: Intent, caller: Caller?) {
        // Only explicit intents arrive here; startedActivities sets the component first.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // Finishing activities are skipped: they are no longer the top.
        val previous = controllers.lastOrNull { !it.get().isFinishing }
        // A single-top start of the activity on top hands it the intent instead of a new copy.
        if (previous?.get()?.javaClass == cls && intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
            previous.newIntent(intent)
            return
        }
        previous?.pause()
        // setup takes the new activity through create, start and resume; the previous one was
        // paused first, as on a device.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        // Keyed by the new activity, so its result goes back when it finishes.
        caller?.let { callers[controller.get()] = it }
        // A translucent activity (the permission prompt) only pauses the one below, as Android does.
        if (!translucent(controller.get())) previous?.let { it.stop(); stopped += it.get() }
    }

    private fun translucent(activity: Activity): Boolean =
        activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).run { getBoolean(0, false).also { recycle() } }

    /**
     * Falls back to the last activity when all are finishing; throws if none was opened yet.
     */
    private fun current(): Activity = (controllers.lastOrNull { !it.get().isFinishing } ?: controllers.last()).get()

    /**
     * Runs the app for a while: started activities open, system screens are answered, finished
     * activities close, ads are closed, dialogs settle. Each step waits, in real time up to -Dwait
     * milliseconds in all (default 20000), for the background work that the app started (network,
     * database) to come back to the main thread.
     */
    private fun settle() {
        // One deadline for the whole step, shared by all twelve rounds.
        val end = System.currentTimeMillis() + (System.getProperty("wait")?.toLong() ?: 20000L)
        // Each round advances the main looper's clock by 500 ms, so a step covers about 6 s of app
        // time for delayed posts.
        repeat(12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            var quiet = 0
            // Three quiet checks in a row, 20 ms apart, count as settled; a busy check starts the
            // count over.
            while (quiet < 3 && System.currentTimeMillis() < end) {
                if (backgroundBusy()) quiet = 0 else quiet++
                Thread.sleep(20)
                // Work that background threads handed back to the main thread runs here.
                shadowOf(Looper.getMainLooper()).idle()
            }
            startedActivities()
            startedServices()
            answerPermissions()
            finishedActivities()
            if (System.getProperty("ads") != "keep") closeAds()
        }
        printSavedAndCopied()
    }

    /** What the app put in the gallery and on the clipboard since the last step. */
    private fun printSavedAndCopied() {
        // Only files added since the last print; the count then catches up.
        gallery?.files?.drop(savedCount)?.forEach { println("<< system: saved to the gallery: ${it.path} (${it.length()} bytes)") }
        savedCount = gallery?.files?.size ?: 0
        val text = app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString()
        // Printed only when the clipboard changes, including when it becomes empty.
        if (text != clip) println("<< system: clipboard: $text")
        clip = text
    }

    /** A worker thread is running (not waiting for work): the app's background work is under way. */
    private fun backgroundBusy(): Boolean = Thread.getAllStackTraces().filter { (thread, stack) ->
        thread !== Thread.currentThread() && thread.state == Thread.State.RUNNABLE &&
            thread.threadGroup?.name != "system" && stack.isNotEmpty() &&
            listOf("surefire", "LocalApiServer", "HTTP-Dispatcher", "process reaper").none { thread.name.startsWith(it) } &&
            stack.none { it.methodName == "accept" || it.className.contains("EPoll") }
    }.isNotEmpty()

    private fun startedActivities() {
        val started = generateSequence { shadowOf(current()).nextStartedActivityForResult }.toList().reversed()
        shadowOf(current()).clearNextStartedActivities()
        for (next in started) {
            // The permission prompt's own intent: answered by answerPermissions.
            if (next.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") continue
            // Taken before open changes current(), so a result goes back to the activity that
            // asked.
            val caller = Caller(current(), next.intent, next.requestCode)
            // An explicit intent for this app keeps its component; an implicit one counts only if
            // it resolves to this app. Anything else is a system screen.
            val target = next.intent.component?.takeIf { it.packageName == app.packageName }
                ?: app.packageManager.resolveActivity(next.intent, 0)?.activityInfo
                    ?.takeIf { it.packageName == app.packageName }?.let { android.content.ComponentName(it.packageName, it.name) }
            // A negative request code is a plain start, so no result is sent back.
            if (target != null) open(Intent(next.intent).setComponent(target), caller.takeIf { it.requestCode >= 0 })
            else answerSystem(caller)
        }
    }

    /**
     * The services the app started run. A headset-hook press that the app sends (its phone-state
     * path's answer) answers a ringing call, as telephony does.
     */
    private fun startedServices() {
        generateSequence { shadowOf(app).nextStartedService }.forEach {
            println("-- service ${it.component!!.className} starts")
            val cls = Class.forName(it.component!!.className).asSubclass(Service::class.java)
            // No flags, and start id 1 for every start.
            Robolectric.buildService(cls, it).create().startCommand(0, 1)
        }
        val broadcasts = shadowOf(app).broadcastIntents
        // Only broadcasts since the last check count, so one press answers at most one call.
        val hook = broadcasts.drop(broadcastsSeen).any {
            it.action == Intent.ACTION_MEDIA_BUTTON &&
                it.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)?.keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        }
        broadcastsSeen = broadcasts.size
        val telephony = app.getSystemService(TelephonyManager::class.java)
        // A hook press while no call is ringing does nothing.
        if (hook && telephony.callState == TelephonyManager.CALL_STATE_RINGING) {
            println("<< system: the headset hook answers the call")
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        }
    }

    /** The `call` and `hangup` steps of -Dcall=<number>. */
    private fun callStep(step: String): Boolean {
        val number = System.getProperty("call") ?: return false
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // Read at each step: a dialer role granted earlier in the run switches the call path.
        val dialer = app.getSystemService(TelecomManager::class.java).defaultDialerPackage == app.packageName
        if (step == "hangup") {
            println("<< system: the caller hangs up")
            // A call that came through the in-call service hangs up there; otherwise the phone
            // state goes idle.
            call?.hangUp() ?: telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
            call = null
        } else {
            println("<< system: incoming call from $number (${if (dialer) "in-call service" else "phone state"})")
            if (dialer) call = IncomingCall(Robolectric.setupService(BindInCallService::class.java), number)
            else telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, number)
        }
        return true
    }

    /** Closes finished activities; the one below comes back and gets the result it asked for. */
    private fun finishedActivities() {
        // Iterates over a filtered copy, and skips destroyed activities, so each finished one
        // closes once.
        for (controller in controllers.filter { it.get().isFinishing && !it.get().isDestroyed }) {
            val activity = controller.get()
            // The top unfinished activity other than this one is the one that comes back.
            val below = controllers.lastOrNull { !it.get().isFinishing && it.get() !== activity }
            // A stopped activity was already paused, so only a visible one is paused here.
            if (activity !in stopped) controller.pause()
            callers.remove(activity)?.let {
                // The result is delivered before the activity below resumes, as on a device.
                shadowOf(it.activity).receiveResult(it.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            if (below != null && below.get() in stopped) {
                below.restart().resume()
                stopped -= below.get()
            } else if ((below?.get() as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.STARTED) {
                below!!.resume()
            }
            if (activity !in stopped) controller.stop()
            controller.destroy()
            stopped -= activity
        }
    }

    /** The permission prompt: granted unless the run refuses it. */
    private fun answerPermissions() {
        val activity = current()
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answeredPermissions) return
        answeredPermissions = request
        val deny = System.getProperty("deny", "").split(",").map { it.trim() }
        val results = request.requestedPermissions.map { p ->
            val refused = "all" in deny || p in deny || p.substringAfterLast('.') in deny
            if (refused) shadowOf(app).denyPermissions(p) else shadowOf(app).grantPermissions(p)
            if (refused) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        }.toIntArray()
        println("<< system: permission ${request.requestedPermissions.joinToString()} -> " +
            results.joinToString { if (it == 0) "granted" else "denied" })
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    /** A system screen: answered as the system would, from the run's settings. */
    private fun answerSystem(caller: Caller) {
        val intent = caller.intent
        // Actions not handled below are answered as cancelled.
        var code = Activity.RESULT_CANCELED
        var data: Intent? = null
        when (intent.action) {
            RoleManager.ACTION_REQUEST_ROLE, TelecomManager.ACTION_CHANGE_DEFAULT_DIALER -> {
                // Without a role name the dialer role is assumed.
                val role = intent.getStringExtra(Intent.EXTRA_ROLE_NAME) ?: RoleManager.ROLE_DIALER
                if (System.getProperty("role") != "deny") {
                    shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(role)
                    if (role == RoleManager.ROLE_DIALER) {
                        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
                    }
                    code = Activity.RESULT_OK
                }
            }
            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER -> {
                // The chooser's "Set wallpaper": the live wallpaper it names becomes the wallpaper,
                // and the screen below the chooser comes back.
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName::class.java)
                    ?.let(WallpaperHost::set)
                controllers.last { it.get() === caller.activity }.pause().stop().restart().resume()
                code = Activity.RESULT_OK
            }
            Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT,
            android.provider.MediaStore.ACTION_PICK_IMAGES -> {
                val contact = intent.data?.authority == android.provider.ContactsContract.AUTHORITY ||
                    intent.type?.contains("contact") == true || intent.type?.contains("phone") == true
                // Files are taken in turn and the last one repeats: with two files the picks are
                // 1, 2, 2, 2. With none, the index is -1 and the picker is cancelled.
                val uri = if (contact) SystemProviders.contactUri()
                else picks.getOrNull(minOf(pickCount++, picks.size - 1))?.let(SystemProviders::fileUri)
                if (uri != null) {
                    code = Activity.RESULT_OK
                    data = Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .apply { clipData = ClipData.newRawUri("", uri) }
                }
            }
        }
        // A start without a request code prints only the intent.
        println("<< system: ${describe(intent)}" + if (caller.requestCode >= 0) " -> " +
            (if (code == Activity.RESULT_OK) "OK ${data?.data ?: ""}" else "cancelled") else "")
        if (caller.requestCode >= 0) shadowOf(caller.activity).receiveResult(intent, code, data)
    }

    private fun describe(intent: Intent): String {
        val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
        // A wrapped intent (a chooser's) is printed in brackets after the intent, not among the
        // extras.
        val extras = intent.extras?.keySet()?.filter { it != Intent.EXTRA_INTENT }
            ?.joinToString(prefix = " {", postfix = "}") { "$it=${intent.extras?.get(it)}" } ?: ""
        return "${intent.action} ${intent.data ?: ""} ${intent.type ?: ""}$extras" +
            (inner?.let { " [${describe(it)}]" } ?: "")
    }

    private fun closeAds() {
        // Only showing dialogs that have the platform close button are closed.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            dialog.findViewById<View>(android.R.id.closeButton)?.let {
                println("-- closing the stand-in ad")
                it.performClick()
            }
        }
    }

    private fun dialogs(): List<Pair<String, Dialog>> {
        val list = mutableListOf<Pair<String, Dialog>>()
        val activity = current()
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog }.filter { it.isShowing }
                .forEach { list += it.javaClass.simpleName to it }
        }
        // Dialogs not owned by a fragment are added once, under the generic name.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d ->
            if (list.none { it.second === d }) list += "Dialog" to d
        }
        return list
    }

    private fun roots(): List<Pair<String, View>> =
        listOf(current().javaClass.simpleName to current().window.decorView) +
            dialogs().map { it.first to it.second.window!!.decorView }

    private fun tap(tap: String): Boolean {
        if (tap == "call" || tap == "hangup") return callStep(tap)
        if (tap == "back") {
            println(">> back")
            val dialog = dialogs().lastOrNull()?.second
            val activity = current()
            when {
                dialog != null -> dialog.onBackPressed()
                activity is ComponentActivity -> activity.onBackPressedDispatcher.onBackPressed()
                else -> activity.onBackPressed()
            }
            return true
        }
        val name = tap.substringBefore(':')
        // Without ':' the index is 0; a part after ':' that is not a number throws.
        val index = tap.substringAfter(':', "0").toInt()
        // Only the top window takes taps: a dialog covers the screen below it.
        val view = find(roots().last().second, name).getOrNull(index) ?: return false
        println(">> tap $tap")
        // A touch on a view that takes no clicks goes to the clickable view around it (a list row).
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        return true
    }

    private fun find(view: View, name: String): List<View> {
        val found = mutableListOf<View>()
        // A hidden view is skipped together with everything under it.
        if (!view.isShown) return found
        // "=Text" matches only when a TextView's whole text equals the rest of the name.
        if (idName(view) == name || name.startsWith("=") && (view as? TextView)?.text?.toString() == name.drop(1)) found += view
        if (view is ViewGroup) for (i in 0 until view.childCount) found += find(view.getChildAt(i), name)
        return found
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null
        else try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    private fun show() {
        // The app's live wallpaper, once set: a frame of its engine, behind the windows that show it.
        val wallpaper = WallpaperHost.ofSetWallpaper()
        for ((name, root) in roots()) {
            println("== screen ${current().javaClass.simpleName} / $name")
            print(root, "  ")
            // A window not yet laid out has no size and gets no PNG.
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val flags = (root.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
                // The wallpaper is drawn only under windows that ask to show it.
                if (wallpaper != null && flags and WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER != 0) {
                    canvas.drawBitmap(wallpaper.frame, 0f, 0f, null)
                }
                root.draw(canvas)
                // shot is raised before formatting, so the first file is 01.
                val file = File(out, "%02d-%s.png".format(++shot, name))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   -> ${file.path}")
            }
        }
        // As the home screen shows it.
        wallpaper?.let { host ->
            println("== wallpaper ${WallpaperManager.getInstance(app).wallpaperInfo.serviceName}")
            val file = File(out, "%02d-wallpaper.png".format(++shot))
            file.outputStream().use { host.frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   -> ${file.path}")
            // Closed once its frame is saved; each show asks WallpaperHost for the wallpaper
            // again.
            host.close()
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
