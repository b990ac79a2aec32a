/*
 * Runs an abstract splash screen. On creation it sets the window insets, registers tracking for
 * notification clicks and builds the intent for the next screen. It then starts a remote config
 * fetch and a consent flow as parallel coroutines. When both finish, or at once if needConsent is
 * false, runWhenReady gates continueApp. continueApp may ask for the notification permission, then
 * either hands nextIntent to the interstitial ad or opens the next activity directly. Subclasses
 * supply the layout, views, ad objects, consent steps and target class.
 */
package intro

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils
import common.UiHandler
import app.consent.ConsentManager
import ads.fullscreen.AppOpenAd
import ads.nativead.NativeAd
import ads.banner.BannerAd
import admost.AdmostManager
import com.google.firebase.Firebase
import bundles.BundleFactory
import com.google.firebase.analytics.analytics
import utils.ActivityUtils
import utils.AdEventTracker
import utils.AdLog
import config.RemoteConfig
import config.RemoteConfigManager
import dravirix.DraviRix
import app.ui2.AppUpdateDialog
import remotenotif.RemoteNotif
import notifhandler.RemoteNotifHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class IntroActivity : AppCompatActivity() {
    /**
     * Assigned only in startNormal through createInterstitialAd, so it stays null until the app
     * continues past consent and config.
     */
    private var interstitialAd: AppOpenAd? = null
    /**
     * Subclasses can read bannerAd and nativeAd, but only startNormal assigns them, so both are
     * null before then and stay null unless createBannerAd or createNativeAd is overridden.
     */
    protected var bannerAd: BannerAd? = null
        private set
    protected var nativeAd: NativeAd? = null
        private set
    /**
     * Assigned in onCreate before the coroutine launches; continueApp, startNormal and
     * startNextActivity read it, so none of them may run before onCreate.
     */
    private lateinit var nextIntent: Intent
    private var continueEnabled = true
    /**
     * When false, onCreate does not await the two jobs before calling runWhenReady, and consentJob
     * skips askConsent.
     */
    protected open val needConsent = true
    protected open fun getExtraView(): View? = null
    /**
     * Delay before opening the next activity when the interstitial call yields null; 2500 ms
     * unless overridden.
     */
    protected open val adTimeoutMillis: Long = 2500L

    private fun startNormal() {
        Log.d("IntroActivityLog", "startNormal: started")
        interstitialAd = createInterstitialAd()
        bannerAd = createBannerAd()
        nativeAd = createNativeAd()
        onStartNormal()
        Log.d("IntroActivityLog", "startNormal: openAd:${interstitialAd}")
        // The Elvis fallback runs only when displayIntent returns null, and then the next activity
        // opens after adTimeoutMillis, e.g. 2500 ms with the default; otherwise nothing is posted
        // here and moving on depends on displayIntent.
        interstitialAd?.displayIntent(nextIntent, "byelab_intro_inters")
            ?: Handler(Looper.getMainLooper()).postDelayed({
                startNextActivity()
            }, adTimeoutMillis)
    }

    private fun startNextActivity() {
        // Returns without navigating when ActivityUtils.isValid rejects this activity, which
        // matters for the delayed call posted in startNormal.
        if (!ActivityUtils.isValid(this)) {
            return
        }
        startActivity(nextIntent)
        // Finishing removes the intro screen, so back from the next activity does not return here.
        finish()
    }

    protected open fun createBannerAd(): BannerAd? {
        return null
    }

    protected open fun createNativeAd(): NativeAd? {
        return null
    }

    protected abstract fun createInterstitialAd(): AppOpenAd

    open protected fun onStartNormal() {}

    abstract protected fun getRootView(): View

    abstract protected fun initLayout()

    abstract protected fun setupViews()

    abstract protected fun getNextActivityClass(): Class<out Activity>

    abstract protected fun askConsent(context: IntroActivity, onEvent: Runnable)

    /**
     * The default targets getNextActivityClass; onCreate then copies the launching intent's extras
     * onto the result.
     */
    protected open fun createNextIntent(): Intent = Intent(this, getNextActivityClass())

    abstract protected fun prepareConsent()

    abstract protected fun runWhenReady(runnable: Runnable)

    private val admostManager by lazy { AdmostManager.getInstance(applicationContext) }

    /**
     * Maps the remote config string to a constant by name; any string matching none of the three
     * names falls to with_openad, e.g. "open_menu" gives openAd = false, so continueApp skips the
     * ad for a custom intent.
     */
    fun getNotifAdTest(): NotifAdTest = when (
        RemoteConfig.getInstance(this).getString(
            "static_notif_ad_test"
        )
    ) {
        NotifAdTest.with_tutor.name -> {
            NotifAdTest.with_tutor
        }

        NotifAdTest.without_tutor.name -> {
            NotifAdTest.without_tutor
        }

        NotifAdTest.open_menu.name -> {
            NotifAdTest.open_menu
        }

        else -> {
            NotifAdTest.with_openad
        }
    }

    /**
     * continueApp reads only openAd; the whole constant is also put on nextIntent as the
     * static_notif_ad_test extra, so the next activity receives tutor and showBack too.
     */
    enum class NotifAdTest(val openAd: Boolean, val tutor: Boolean, val showBack: Boolean) {
        with_openad(true, true, true),
        with_tutor(false, true, true),
        without_tutor(true, false, false),
        open_menu(false, false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Insets are set before super.onCreate: navigation bar hidden, status bar shown, and
        // hidden bars reappear only transiently on a swipe.
        val insetsController =
            WindowCompat.getInsetsController(
                window,
                window.decorView
            )
        insetsController.hide(
            WindowInsetsCompat.Type.navigationBars()
        )
        insetsController.show(
            WindowInsetsCompat.Type.statusBars()
        )
        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen decorations.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        super.onCreate(savedInstanceState)

        val adEventTracker = AdEventTracker.getInstance(this)
        Firebase.analytics.logEvent("intro_page_seen", null)
        adEventTracker.track()
        Log.d("IntroActivityLog", "onCreate: started")

        // The returned view is discarded; the call runs only for what the subclass does inside it,
        // before initLayout and setupViews.
        getRootView()
        initLayout()
        supportActionBar?.hide()
        setupViews()

        DraviRix.handleClickIntent(this, object : DraviRix.DraviRixClickListener {
            override fun onClick() {
                Firebase.analytics.logEvent("static_notif_click_all", null)
                // -1 marks a missing id; the loop logs only for a notification whose btnId equals
                // this id with neither being -1.
                val btnId = intent?.getIntExtra("static_notif_btn_id", -1) ?: -1

                DraviRix.notifList.forEach { notif ->
                    if (notif.btnId != -1 && btnId != -1 && notif.btnId == btnId) {
                        try {
                            // The event name comes from the id's resource entry name; if no
                            // resource has that id, the notification's own eventName is logged
                            // instead when non-null.
                            val btnName = resources.getResourceEntryName(btnId)
                            Firebase.analytics.logEvent("static_${btnName}", null)
                        } catch (e: Resources.NotFoundException) {
                            if (notif.eventName != null) {
                                Firebase.analytics.logEvent(notif.eventName, null)
                            }
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
        RemoteNotif.register(this, object : RemoteNotifHandler.ClickListener {
            override fun onClick() {
                Firebase.analytics
                    .logEvent("remote_notification_click", null)
            }
        })
        nextIntent = createNextIntent()
        intent?.extras?.let { nextIntent.putExtras(it) }

        val startTime = System.currentTimeMillis()
        // Runs on the main thread; both jobs start at once with async and overlap, and if the
        // activity is destroyed while waiting the scope is cancelled and runWhenReady is never
        // reached.
        lifecycleScope.launch {
            val jobRemoteConfig = async { remoteConfigJob(startTime) }
            val jobConsent = async {
                consentJob(startTime)
            }

            // With needConsent false nothing is awaited, so runWhenReady is called while both jobs
            // are still running.
            if (needConsent) {
                awaitAll(jobRemoteConfig, jobConsent)
            }

            // initAdsRunnable is used only here, so runWhenReady decides when, and whether,
            // continueApp is reached.
            runWhenReady { initAdsRunnable.run() }
        }

        // The enabled callback consumes every back press, so back only logs and never closes the
        // intro screen.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Firebase.analytics
                    .logEvent("intro_back_pressed", null)
                AdLog.debug("intro back pressed")
            }
        })
    }

    private suspend fun remoteConfigJob(startTime: Long): Boolean {
        // Bridges the callback into a suspend call; onResult must fire exactly once, since a
        // second resume throws IllegalStateException and no call leaves the job suspended forever.
        return suspendCoroutine { continuation ->
            RemoteConfigManager.fetchConfig(this@IntroActivity, object : AppUpdateDialog.UpdateListener {
                override fun onResult(next: Boolean) {
                    AdLog.info(
                        "connected to firebase, waiting for the continue app if next : true, next:${next}",
                        "IntroActivityLog"
                    )
                    AdLog.info(
                        "remote config job is completed / time past : ${System.currentTimeMillis() - startTime} ",
                        "IntroActivityLog"
                    )
                    Firebase.analytics
                        .logEvent(
                            "remote_config_init_completed",
                            BundleFactory.of("time_past" to System.currentTimeMillis() - startTime)
                        )

                    // All timings are milliseconds since startTime, taken in onCreate just before
                    // the coroutine launched.
                    admostManager.recordRemoteConfigTime(System.currentTimeMillis() - startTime)
                    continuation.resume(next)
                }
            })
        }
    }

    private suspend fun consentJob(startTime: Long): Boolean {
        return suspendCoroutine { continuation ->
            // Use the default consent listener unless one was already set
            if (ConsentManager.overrideListener == null) {
                // onStop clears this again, so each visit installs the default anew unless another
                // listener was set meanwhile.
                ConsentManager.overrideListener =
                    ConsentManager.defaultListener
            }
            Firebase.analytics
                .logEvent(
                    "consent_init",
                    BundleFactory.of("time_past" to System.currentTimeMillis() - startTime)
                )
            AdLog.info(
                "consent init check / time past : ${System.currentTimeMillis() - startTime} ",
                "IntroActivityLog"
            )
            // prepareConsent always runs; askConsent runs only when needConsent is true.
            prepareConsent()
            if (needConsent) {
                // The job completes only when the subclass invokes this Runnable; if it never
                // does, the awaitAll in onCreate never returns.
                askConsent(this@IntroActivity) {
                    AdLog.info(
                        "consent job is completed / time past : ${System.currentTimeMillis() - startTime} ",
                        "IntroActivityLog"
                    )
                    Firebase.analytics
                        .logEvent(
                            "consent_init_completed",
                            BundleFactory.of("time_past_response" to System.currentTimeMillis() - startTime)
                        )
                    continuation.resume(true)
                }
            } else {
                AdLog.warn(
                    "consent job is completed / needToAskConsent = false!!!! > time past : ${System.currentTimeMillis() - startTime} ",
                    "IntroActivityLog"
                )
                Firebase.analytics
                    .logEvent(
                        "consent_init_completed",
                        BundleFactory.of("time_past_response" to System.currentTimeMillis() - startTime)
                    )
                continuation.resume(true)
            }
        }
    }

    /**
     * Kept as fields so the same Runnable instances are reused for every post.
     */
    private val continueRunnable = Runnable { continueApp() }

    private val initAdsRunnable = Runnable { runInitOnUi() }

    private fun runInitOnUi() {
        // Switches to the UI thread whichever thread runWhenReady used, then posts
        // continueRunnable through UiHandler instead of calling it inline.
        runOnUiThread {
            Log.d("IntroActivityLog", "continueApp: initAdmost runnable")
            // For the "intro" show case, continuing waits for the permission request's callback.
            if (DraviRix.matchesShowCase(this, "intro")) {
                DraviRix.requestPostNotificationPermission(this) {
                    UiHandler.getInstance(this).post(continueRunnable)
                }
            } else {
                UiHandler.getInstance(this).post(continueRunnable)
            }
        }
    }

    private fun continueApp() {
        // Stops if the activity is no longer valid, e.g. finished while consent or config was
        // pending.
        if (!ActivityUtils.isValid(this@IntroActivity)) {
            Log.d("IntroActivityLog", "continueApp: context not valid")
            return
        }
        // A non-custom intent always goes to startNormal; a custom one skips the ad only when the
        // variant's openAd is false, e.g. open_menu opens the next activity directly while
        // without_tutor still shows the ad.
        if (!AppUtils.isCustomIntent(intent)) {
            Log.d("IntroActivityLog", "continueApp: !AppUtils.isCustomIntent(intent)")
            startNormal()
        } else {
            Log.d("IntroActivityLog", "continueApp: AppUtils.isCustomIntent")
            val isCustomIntent = AppUtils.isCustomIntent(intent)
            val notifAdTest = getNotifAdTest()
            nextIntent.putExtra("static_notif_ad_test", notifAdTest)
            if (isCustomIntent && !notifAdTest.openAd) {
                startNextActivity()
            } else {
                startNormal()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the listener consentJob may have installed once this screen is no longer visible.
        ConsentManager.overrideListener = null
    }

    companion object
}
