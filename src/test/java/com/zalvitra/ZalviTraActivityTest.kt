/*
 * Drives the call-screen module from the host shell's start call through the theme grid, the
 * preview, applying a theme, setting one for a contact and the torch toggle, against a
 * LocalApiServer that serves PNG files from the temporary folder. Shell stands for the host
 * activity: it counts interstitials and runs their callbacks at once. A consent provider built in
 * openModule counts reward popups and answers with popupShown. Both counters live in the companion
 * object, so activities and objects built by Robolectric can reach them, and setUp resets them.
 * Helpers poll while idling the main looper, because downloads finish off it. They also answer
 * system prompts by taking the next started activity and feeding back a result. Tests then check
 * PreferenceStore, the cached and stored files, and view state.
 */
package com.zalvitra

import ads2.AdGate
import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import callbacks.Callback
import callconfig.ColorCallConfig
import com.selvevik.allinone.android2023.R
import com.zalvitra.model.CallScreen
import com.zalvitra.ui.callscreen.ContactPermissionDialog
import com.zalvitra.ui.callscreen.CallScreenFragment
import com.zalvitra.ui.main.DialerPermissionDialog
import com.zalvitra.ui.main.MainFragment
import com.zalvitra.util.CallScreenPrefs
import com.zalvitra.util.PreferenceStore
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.imageio.ImageIO
import launcher.SystemProviders
import modules.ModuleConfig
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import permissionrequester.PermissionRequester
import server.LocalApiServer
import testing.AppState

@RunWith(RobolectricTestRunner::class)
class ZalviTraActivityTest {
    /**
     * The folder's root is also the server's root, so the PNGs written in setUp are what the
     * module downloads.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * A getter, so each access reads the current application rather than one captured when the
     * instance was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * screen() appends "files/..." directly to this value, so the expected URLs rely on it ending
     * with a separator.
     */
    private lateinit var base: String
    /**
     * Kept so that the rotation test can recreate the same activity.
     */
    private lateinit var module: ActivityController<ZalviTraActivity>

    /** The shell as the module sees it: it shows the interstitials (counted here) and the reward popup. */
    class Shell : AppCompatActivity(), AdGate.AdProvider {
        // Running the callback synchronously lets the module's flow continue within the same
        // click, which is what the counter checks after a tap rely on.
        override fun showInterstitial(callback: Runnable?, key: String?, criticalLoading: Boolean) {
            interstitials++
            callback?.run()
        }
        override fun showBottomBanner(act: Activity, layout: LinearLayout) {}
        override fun showTopBanner(act: Activity, layout: LinearLayout) {}
    }

    @Before
    fun setUp() {
        AppState.reset()
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PermissionRequester.ContextProvider::class.java, "${app.packageName}.permissionrequester")
        // All three statics are reset because the companion object outlives each test instance.
        interstitials = 0
        popups = 0
        popupShown = true
        // The third category is empty on purpose. It is the gallery category that
        // importFromGallery opens at index 2.
        val screens = mapOf("Nature" to listOf("leaf", "moss", "sea"), "Neon" to listOf("blue", "pink"), "Photos" to listOf())
        for ((category, names) in screens) {
            val dir = File(folder.root, "call_screens/$category").apply { mkdirs() }
            // Real 9x16 PNGs are written, so the downloaded bytes can be compared byte for byte
            // with the source file.
            for (name in names) ImageIO.write(BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "png", File(dir, "$name.png"))
        }
        // StringHolder's key: the app's API base.
        base = LocalApiServer.start(folder.root)
        System.setProperty("-7414172346904", base)
    }

    @After
    fun tearDown() {
        LocalApiServer.stop()
        System.clearProperty("-7414172346904")
    }

    /**
     * Real sleeps are needed because downloads run on other threads, while idling the main looper
     * delivers their posted results. On timeout it simply returns, and the caller's own assertion
     * decides. With the defaults this means up to about 500 polls, 20 ms apart.
     */
    private fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Builds the same URL that the server's grid hands out, so previews can be matched by URL.
     */
    private fun screen(path: String) = CallScreen().apply { url = base + "files/call_screens/$path" }

    /** Opens the module as the shell's call does and waits for the grid of the first category. */
    private fun openModule(): ZalviTraActivity {
        val shell = Robolectric.buildActivity(Shell::class.java).setup().get()
        val rewardGate = object : AdGate.ConsentProvider {
            override fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
                popups++
                forAdLoading?.accept(popupShown)
            }
        }
        val moduleConfig = ModuleConfig("module_inters_enabled", "", "module_banner_enabled")
        // The module is started from the shell exactly as the host would start it. The test then
        // builds the activity from the captured intent.
        ZalviTraActivity.start(shell, ColorCallConfig(shell, moduleConfig, rewardGate))
        val intent = shadowOf(shell).nextStartedActivity
        assertEquals(ZalviTraActivity::class.java.name, intent.component!!.className)
        module = Robolectric.buildActivity(ZalviTraActivity::class.java, intent).setup()
        val activity = module.get()
        // Waits for the first category's three themes and for at least one laid-out row, since the
        // adapter's count alone does not mean views exist yet.
        idleUntil { rows(activity).adapter!!.itemCount == 3 && rows(activity).childCount > 0 }
        return activity
    }

    private fun host(activity: ZalviTraActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The primary navigation fragment is whichever destination is current, so this follows
     * navigation between the grid and the preview.
     */
    private fun fragment(activity: ZalviTraActivity) = host(activity).childFragmentManager.primaryNavigationFragment!!

    private fun rows(activity: ZalviTraActivity) = fragment(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun row(activity: ZalviTraActivity, position: Int): View {
        // A row only has a view holder once it has been laid out, hence the scroll followed by a
        // wait before reading it.
        rows(activity).scrollToPosition(position)
        idleUntil { rows(activity).findViewHolderForAdapterPosition(position) != null }
        return rows(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a theme of the grid and waits for its preview's download. */
    private fun openPreview(activity: ZalviTraActivity, position: Int): CallScreenFragment {
        row(activity, position).performClick()
        // Idling runs the interstitial callback and the navigation, so the preview is the current
        // fragment when it is cast.
        shadowOf(Looper.getMainLooper()).idle()
        val preview = fragment(activity) as CallScreenFragment
        idleUntil { preview.requireView().findViewById<View>(R.id.loadingView).visibility == View.GONE }
        return preview
    }

    private fun previewed(activity: ZalviTraActivity) =
        fragment(activity).requireArguments().getSerializable("call_screen") as CallScreen

    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** The system's permission prompt: checks what the app asks for and grants it. */
    private fun grantRequestedPermissions(vararg expected: String) {
        // Other activities started earlier are skipped. first throws if the sequence runs out of
        // started activities without a prompt.
        val ask = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == PermissionRequester.RequestActivity::class.java.name }
        val prompt = Robolectric.buildActivity(PermissionRequester.RequestActivity::class.java, ask).setup().get()
        val asked = shadowOf(prompt).lastRequestedPermission
        // The permissions must match the expected ones in the same order.
        assertEquals(expected.toList(), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // A zero-filled array reports every permission as granted, because PERMISSION_GRANTED is
        // 0.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(expected.size))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The system's answer to the request that the activity started for a result. */
    private fun answer(activity: Activity, action: String, result: Int, data: Intent? = null) {
        // Consumes the request so that the next call sees the following one, and fails if the
        // action differs.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, result, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Makes the dialer role available so the apply flow can ask for it.
     */
    private fun allowDialerRole(activity: Activity) =
        shadowOf(activity.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_DIALER)

    @Test
    fun theShellsCallOpensTheGridOfTheFirstCategoryWithTheStatusOfEachTheme() {
        PreferenceStore.initFromContext(app)
        // A null number saves the default theme, and a number saves that contact's theme.
        CallScreenPrefs.saveUserScreen(null, screen("Nature/leaf.png"))
        CallScreenPrefs.saveUserScreen("+1 555 0100", screen("Nature/sea.png"))
        val activity = openModule()
        val view = fragment(activity).requireView()
        assertEquals(3, view.findViewById<RecyclerView>(R.id.categoryRecycler).childCount)
        assertEquals("Nature", view.findViewById<TextView>(R.id.categoryNameView).text.toString())
        val rows = (0 until 3).map { position ->
            val row = row(activity, position)
            // Each row gives its title, whether its status icon shows and whether its reward badge
            // shows. The titles come from the app, not from the file names.
            Triple(row.findViewById<TextView>(R.id.title).text.toString(), row.findViewById<View>(R.id.statusIcon).isShown, row.findViewById<View>(R.id.rewardBadge).isShown)
        }
        // The default (now) and a contact's (done) theme are marked; none is rewarded.
        assertEquals(listOf(Triple("Classic iPhone", true, false), Triple("Circle", false, false), Triple("Square", true, false)), rows)
    }

    @Test
    fun aCategoryTapReloadsTheGridForThatCategoryAfterTheAd() {
        val activity = openModule()
        val view = fragment(activity).requireView()
        // The second category chip reloads the grid with its two themes, but only after one
        // interstitial.
        view.findViewById<RecyclerView>(R.id.categoryRecycler).getChildAt(1).performClick()
        idleUntil { rows(activity).adapter!!.itemCount == 2 }
        assertEquals(2, rows(activity).adapter!!.itemCount)
        assertEquals("Neon", view.findViewById<TextView>(R.id.categoryNameView).text.toString())
        assertEquals(1, interstitials)
    }

    /** The gallery category's import: the picker answers [picked], which reads [stream]. */
    private fun importFromGallery(picked: Uri, stream: InputStream): ZalviTraActivity {
        val activity = openModule()
        // The third chip is the gallery category. It first asks for image read permission and then
        // starts a picker.
        fragment(activity).requireView().findViewById<RecyclerView>(R.id.categoryRecycler).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        grantRequestedPermissions(Manifest.permission.READ_MEDIA_IMAGES)

        // The stream is registered before the picker's answer arrives, so the import reads it as
        // the picked image's content.
        shadowOf(app.contentResolver).registerInputStream(picked, stream)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theGalleryCategoryAsksForImagesThenOpensThePickedImageAsItsPreview() {
        val picked = Uri.parse("content://media/external/images/media/7")
        val image = File(folder.root, "call_screens/Neon/pink.png")
        val activity = importFromGallery(picked, image.inputStream())

        val preview = fragment(activity) as CallScreenFragment
        idleUntil { preview.requireView().findViewById<View>(R.id.applyButton).visibility == View.VISIBLE }
        val screen = previewed(activity)
        // A picked image becomes a theme whose URL is the content URI itself, and its cache file
        // holds the picked bytes.
        assertTrue(screen.isImage)
        assertEquals(picked.toString(), screen.url)
        assertArrayEquals(image.readBytes(), screen.getCacheFile(activity).readBytes())
    }

    @Test
    fun aPickedImageThatFailsMidwayLeavesThePreviewWithoutItsButtonsAndNoFile() {
        // Returns 1 for the first ten reads and throws on the eleventh, so the failure happens
        // midway through the copy.
        val failing = object : InputStream() {
            var read = 0
            override fun read(): Int = if (read++ < 10) 1 else throw IOException("unreadable")
        }
        val activity = importFromGallery(Uri.parse("content://media/external/images/media/8"), failing)
        val view = fragment(activity).requireView()
        // Waits up to two seconds for buttons that must not appear; the assertions below then
        // check that none did and that the partial file is gone.
        idleUntil(2_000) { view.findViewById<View>(R.id.applyButton).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.applyButton).visibility)
        assertFalse(previewed(activity).getCacheFile(activity).exists())
    }

    @Test
    fun theTorchButtonTurnsTheFlashOffAndOnWithAToastAndItsIcon() {
        val activity = openModule()
        val torch = fragment(activity).requireView().findViewById<TextView>(R.id.torchButton)
        torch.performClick()
        // The preference defaults to on. The first tap stores off, and the second stores on again.
        assertFalse(PreferenceStore.getBoolean("call_screen_torch", true))
        assertEquals("Flash on incoming calls is off", ShadowToast.getTextOfLatestToast())
        // The icon is checked through the resource its background drawable was created from.
        assertEquals(R.drawable.ic_flash_off, shadowOf(torch.background).createdFromResId)
        torch.performClick()
        assertTrue(PreferenceStore.getBoolean("call_screen_torch", false))
        assertEquals(R.drawable.ic_flash_on, shadowOf(torch.background).createdFromResId)
    }

    @Test
    fun everyThirdThemeAsksForThePopupAndTheOthersOpenAfterTheAd() {
        val activity = openModule()
        openPreview(activity, 0)
        assertEquals(base + "files/call_screens/Nature/leaf.png", previewed(activity).url)
        // Position 0 opens after one interstitial and no popup.
        assertEquals(1 to 0, interstitials to popups)

        // Going back rebuilds the grid, so the test waits for MainFragment and its three items
        // before tapping again.
        host(activity).navController.navigateUp()
        idleUntil { (fragment(activity) as? MainFragment)?.view?.let { rows(activity).adapter!!.itemCount == 3 } == true }
        // Position 2 asks for the popup instead, and the interstitial count stays at 1.
        openPreview(activity, 2)
        assertEquals(base + "files/call_screens/Nature/sea.png", previewed(activity).url)
        assertEquals(1 to 1, interstitials to popups)
    }

    @Test
    fun aDeclinedPopupLeavesTheThemeToOpenAfterTheAd() {
        popupShown = false
        val activity = openModule()
        openPreview(activity, 2)
        assertEquals(base + "files/call_screens/Nature/sea.png", previewed(activity).url)
        // After the popup is declined, the theme still opens, following one interstitial.
        assertEquals(1 to 1, interstitials to popups)
    }

    @Test
    fun thePreviewShowsTheDownloadedImageAndSavesTheChosenButtonStyle() {
        val activity = openModule()
        val view = openPreview(activity, 0).requireView()
        val screen = previewed(activity)
        assertArrayEquals(File(folder.root, "call_screens/Nature/leaf.png").readBytes(), screen.getCacheFile(activity).readBytes())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.applyButton).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setForContactButton).visibility)
        // An image theme hides the video preview, while both action buttons show once the download
        // is done.
        assertEquals(View.GONE, view.findViewById<View>(R.id.previewVideo).visibility)

        // The first tap forward stores style 1. Going back twice then stores 2, so going back from
        // 0 wraps around rather than stopping at 0.
        view.tap(R.id.nextStyleButton)
        assertEquals(1, CallScreenPrefs.getCallButtons(screen.idForFile))
        view.tap(R.id.previousStyleButton)
        view.tap(R.id.previousStyleButton)
        assertEquals(2, CallScreenPrefs.getCallButtons(screen.idForFile))
    }

    @Test
    fun aThemeThatCannotBeStoredIsNotApplied() {
        val activity = openModule()
        allowDialerRole(activity)
        // Position 1 is opened, so this theme is not one of the two saved in other tests.
        val view = openPreview(activity, 1).requireView()
        // A file where the themes' folder should be: the copy fails.
        previewed(activity).getStorageFile(activity).parentFile!!.apply { deleteRecursively() }.writeText("")
        view.tap(R.id.applyButton)
        answer(activity, RoleManager.ACTION_REQUEST_ROLE, Activity.RESULT_OK)
        // An empty default after the role is granted means nothing was applied, because the copy
        // into storage failed.
        assertEquals("", PreferenceStore.getString("call_screen", ""))
    }

    @Test
    fun aFailedDownloadLeavesThePreviewWithoutItsButtons() {
        val activity = openModule()
        // Deleting the source before the preview opens makes the server's fetch fail.
        File(folder.root, "call_screens/Nature/leaf.png").delete()
        val view = openPreview(activity, 0).requireView()
        // The file is made empty before the fetch; a success would fill it and show the buttons.
        idleUntil(2_000) { view.findViewById<View>(R.id.applyButton).visibility == View.VISIBLE }
        // The cache file exists but stays empty, as described above.
        assertEquals(0L, previewed(activity).getCacheFile(activity).length())
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingView).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.applyButton).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.setForContactButton).visibility)
    }

    @Test
    fun applyAsksForTheDialerRoleThenStoresTheThemeAndAppliedAgainRemovesIt() {
        val activity = openModule()
        allowDialerRole(activity)
        val view = openPreview(activity, 1).requireView()
        val screen = previewed(activity)
        val apply = view.findViewById<TextView>(R.id.applyButton)

        view.tap(R.id.applyButton)
        // Granting the role stores the theme as the default and copies the cached file into
        // storage.
        answer(activity, RoleManager.ACTION_REQUEST_ROLE, Activity.RESULT_OK)
        assertEquals(screen.idForFile, PreferenceStore.getString("call_screen", ""))
        assertArrayEquals(screen.getCacheFile(activity).readBytes(), screen.getStorageFile(activity).readBytes())
        assertEquals("Applied" to 0.7f, apply.text.toString() to apply.alpha)
        // The first apply asks for the role without a popup.
        assertEquals(0, popups)

        // Tapping again while the theme is applied removes it and resets the button's label and
        // alpha.
        view.tap(R.id.applyButton)
        assertEquals("", PreferenceStore.getString("call_screen", ""))
        assertEquals("Set call screen" to 1f, apply.text.toString() to apply.alpha)

        // The second ask goes through the reward popup.
        view.tap(R.id.applyButton)
        // After the popup, the same role answer stores the theme again.
        answer(activity, RoleManager.ACTION_REQUEST_ROLE, Activity.RESULT_OK)
        assertEquals(1, popups)
        assertEquals(screen.idForFile, PreferenceStore.getString("call_screen", ""))
    }

    @Test
    fun aRefusedDialerRoleShowsTheSheetThatOpensTheDefaultAppsSettings() {
        val activity = openModule()
        allowDialerRole(activity)
        val view = openPreview(activity, 0).requireView()
        view.tap(R.id.applyButton)
        // A refused role leaves the default unset and shows a sheet in its alternate layout.
        answer(activity, RoleManager.ACTION_REQUEST_ROLE, Activity.RESULT_CANCELED)
        assertEquals("", PreferenceStore.getString("call_screen", ""))

        // The dialer sheet is looked for in the navigation host's child fragments, while the
        // contacts sheet below is in the activity's own manager.
        val sheet = host(activity).childFragmentManager.fragments.filterIsInstance<DialerPermissionDialog>().single()
        val variant = sheet.requireView().findViewById<View>(R.id.alternateLayout)
        assertEquals(View.VISIBLE, variant.visibility)
        variant.tap(R.id.settingsButton)
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun setForAContactAsksForContactsThenStoresTheThemeForThePickedNumber() {
        // The contact must be in the providers before the pick, so that the picked data URI
        // resolves to a name and number.
        SystemProviders.install("Ann:+1 555 0100")
        val activity = openModule()
        allowDialerRole(activity)
        val view = openPreview(activity, 0).requireView()
        val screen = previewed(activity)

        view.tap(R.id.setForContactButton)
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ContactPermissionDialog>().single()
        sheet.requireView().findViewById<View>(R.id.colorPhoneLayout).tap(R.id.allowButton)
        grantRequestedPermissions(Manifest.permission.READ_CONTACTS)
        // The picked contact's name is shown before the role is requested.
        answer(activity, Intent.ACTION_PICK, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/1")))
        assertEquals("Ann", view.findViewById<TextView>(R.id.contactName).text.toString())
        answer(activity, RoleManager.ACTION_REQUEST_ROLE, Activity.RESULT_OK)

        // Setting a theme for a contact stores only the number-to-id map and leaves the default
        // theme empty.
        assertEquals(hashMapOf("+1 555 0100" to screen.idForFile), PreferenceStore.getMap("user_call_screen"))
        assertEquals("", PreferenceStore.getString("call_screen", ""))
    }

    @Test
    fun theContactsSheetRecreatedByARotationClosesOnAllow() {
        val activity = openModule()
        openPreview(activity, 0).requireView().tap(R.id.setForContactButton)
        // Recreating the activity restores the contacts sheet, so the test looks it up again on
        // the new activity.
        val recreated = module.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = recreated.supportFragmentManager.fragments.filterIsInstance<ContactPermissionDialog>().single()
        sheet.requireView().findViewById<View>(R.id.colorPhoneLayout).tap(R.id.allowButton)
        // Allow on the restored sheet closes it, so no contacts sheet remains.
        assertTrue(recreated.supportFragmentManager.fragments.none { it is ContactPermissionDialog })
    }

    /**
     * Statics, because Robolectric creates Shell itself and the test holds no reference to it;
     * setUp resets them before each test.
     */
    companion object {
        var interstitials = 0
        var popups = 0
        var popupShown = true
    }
}
