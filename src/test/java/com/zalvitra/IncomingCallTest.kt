/*
 * Checks how CallActivity shows an incoming call: which stored theme and button animation are
 * picked for the caller's number, how the torch behaves, and how answering, keypad tones, hanging
 * up and rejecting reach the call. setUp leaves preferences as applying a theme would: a default
 * screen, one screen kept for a number along with its button style, both stored files written, one
 * contact in the system providers, and one camera with its torch off. A call arrives either
 * through BindInCallService wrapped in IncomingCall, which records each request the screen sends,
 * or through PhoneStateListenerService reacting to telephony state changes. callScreen builds the
 * activity from the intent the app actually started.
 */
package com.zalvitra

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvevik.allinone.android2023.R
import com.zalvitra.model.CallScreen
import com.zalvitra.service.BindInCallService
import com.zalvitra.service.PhoneStateListenerService
import com.zalvitra.util.PreferenceStore
import java.io.File
import launcher.IncomingCall
import launcher.SystemProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import server.LocalApiServer
import testing.AppState
import testing.idleFor

@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    /**
     * Both the application and the camera service are captured once, when the test instance is
     * created.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val camera = app.getSystemService(CameraManager::class.java)
    private val contactScreen = screen("anna.png")
    private val defaultScreen = screen("sea.png")

    /**
     * The screen's id and stored file are both derived from this URL, so the two screens differ
     * only in their file name.
     */
    private fun screen(name: String) = CallScreen().apply { url = "http://localhost/files/call_screens/Neon/$name" }

    /** As the apply jobs leave it: Anna's number and a default screen, each with its stored file. */
    @Before
    fun setUp() {
        // Shared state is reset before the store is initialised, so no preference from an earlier
        // test survives into this one.
        AppState.reset()
        PreferenceStore.initFromContext(app)
        PreferenceStore.setString("call_screen", defaultScreen.idForFile)
        PreferenceStore.setMap("user_call_screen", hashMapOf("+47 400 00 001" to contactScreen.idForFile))
        // The button-style key is "call_buttons" followed by the screen id. The first test expects
        // the stored 1 to select R.raw.cc_call_buttons_2.
        PreferenceStore.putInt("call_buttons" + contactScreen.idForFile, 1)
        // Only the files themselves are compared by the tests, so their content is a few bytes of
        // text rather than an image.
        for (screen in listOf(contactScreen, defaultScreen)) screen.getStorageFile(app).apply { parentFile!!.mkdirs() }.writeText("png")
        SystemProviders.install("Anna:+4740000001")
        // A single camera "0" is added with its torch set off, so each getTorchMode check starts
        // from a known state.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        camera.setTorchMode("0", false)
    }

    @After
    fun tearDown() {
        LocalApiServer.stop()
        // Clears the property that the listener test sets, so later tests do not inherit it.
        System.clearProperty("-7414172346904")
    }

    private fun idle(ms: Long = 0) = idleFor(ms)

    private fun callScreen(): CallActivity {
        // Takes the next started activity and fails unless it is CallActivity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, intent.component!!.className)
        // Building from the captured intent hands the call's extras to the activity.
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
    }

    private fun CallActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun CallActivity.shown(id: Int) = findViewById<View>(id).isShown
    private fun CallActivity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun aCallFromTheContactsNumberShowsItsThemeAndIsAnsweredDialledAndHungUp() {
        // The incoming number has neither the country code nor the spacing of the stored one, yet
        // the test expects the contact's name and theme.
        val incoming = IncomingCall(Robolectric.setupService(BindInCallService::class.java), "40000001")
        val screen = callScreen()
        assertEquals("Anna", screen.text(R.id.titleText))
        assertEquals("Incoming call", screen.text(R.id.statusText))
        assertEquals(contactScreen.getStorageFile(app), screen.viewModel.getVideoFile().value)
        assertEquals(R.raw.cc_call_buttons_2, screen.viewModel.getAnimationRes().value)
        idle(200)
        // The torch preference is not set in this test, and after 200 ms the torch is on.
        assertTrue(shadowOf(camera).getTorchMode("0"))

        // Tapping the animation answers the call. After a further second the torch is expected to
        // be off again.
        screen.tap(R.id.animationView)
        assertEquals(listOf("answerCall"), incoming.requests)
        assertEquals("In call", screen.text(R.id.statusText))
        assertTrue(screen.shown(R.id.elapsedTimer))
        idle(1000)
        assertFalse(shadowOf(camera).getTorchMode("0"))

        screen.tap(R.id.speakerToggle)
        idle(100)
        val dialpad = screen.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(dialpad.isShown)
        // The fifth child of the list sends a tone for 5 followed by a stop, as the request list
        // below shows in order.
        dialpad.getChildAt(4).performClick()
        screen.tap(R.id.videoToggle)
        assertEquals(listOf("answerCall", "playDtmfTone 5", "stopDtmfTone", "disconnectCall"), incoming.requests)
        // Tapping this view disconnects the call and finishes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCallFromAnotherNumberShowsTheDefaultThemeAndItsRejectionTheCallEndScreen() {
        // With the torch preference off and the call-end screen enabled in the remote config
        // defaults, rejecting keeps the activity open.
        PreferenceStore.setBoolean("call_screen_torch", false)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("show_callend_screen" to true))
        // A neighbour's number, one digit apart, has its own theme.
        PreferenceStore.setMap("user_call_screen", hashMapOf("455 0199" to contactScreen.idForFile))
        // No stored number matches this caller, so the title falls back to the raw number and the
        // default theme is used.
        val incoming = IncomingCall(Robolectric.setupService(BindInCallService::class.java), "5550199")
        val screen = callScreen()
        assertEquals("5550199", screen.text(R.id.titleText))
        assertEquals(defaultScreen.getStorageFile(app), screen.viewModel.getVideoFile().value)
        idle(200)
        assertFalse(shadowOf(camera).getTorchMode("0"))

        // Rejecting sends exactly one request and shows the top panel with the number while the
        // bottom panel hides.
        screen.tap(R.id.keypadButton)
        assertEquals(listOf("rejectCall"), incoming.requests)
        assertFalse(screen.isFinishing)
        assertTrue(screen.shown(R.id.topPanel))
        assertFalse(screen.shown(R.id.bottomPanel))
        assertEquals("5550199", screen.text(R.id.subtitleText))
        screen.tap(R.id.acceptButton)
        // The call-back tap starts ACTION_CALL with a tel: URI built from the same number.
        val callBack = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, callBack.action)
        assertEquals("tel:5550199", callBack.dataString)
    }

    @Test
    fun withoutTheDialerRoleTheModuleStartsThePhoneStateListenerWhichShowsTheCall() {
        // The module activity is started with the property pointing at a local server that serves
        // the cache's media folder.
        System.setProperty("-7414172346904", LocalApiServer.start(File(app.cacheDir, "media")))
        // Without the dialer role, setting up the module starts PhoneStateListenerService.
        // Robolectric only records that start, so the test creates the service and delivers the
        // command itself.
        Robolectric.buildActivity(ZalviTraActivity::class.java).setup()
        val started = shadowOf(app).nextStartedService
        assertEquals(PhoneStateListenerService::class.java.name, started.component!!.className)
        Robolectric.buildService(PhoneStateListenerService::class.java, started).create().startCommand(0, 1)
        idle()
        // With the phone idle, the listener starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // A ringing state carrying the number opens the call screen. Moving to off-hook switches
        // the status to in call and keeps the title, and moving to idle finishes the screen.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+47 400 00 001")
        val screen = callScreen()
        assertEquals("Anna", screen.text(R.id.titleText))
        assertEquals(contactScreen.getStorageFile(app), screen.viewModel.getVideoFile().value)
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        assertEquals("In call", screen.text(R.id.statusText))
        assertEquals("Anna", screen.text(R.id.titleText))
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertTrue(screen.isFinishing)
    }
}
