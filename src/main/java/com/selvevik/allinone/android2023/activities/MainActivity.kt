/*
 * Hosts the main navigation graph and runs the app's ad and feature-module flow from one screen.
 * onCreate inflates the layout, registers the activity as a destination listener, calls the ad
 * getters and adds the back handler. It then either shows an app-open ad and continues from that
 * ad's dismiss callback, or calls showNextScreen directly. showNextScreen can offer a module-info
 * sheet on the home destination, and a module chosen there opens behind an interstitial.
 * currentDestinationId is kept current by onDestinationChanged, and the public open* methods start
 * each feature activity with a config built around MyApp.moduleConfig.
 */
package com.selvevik.allinone.android2023.activities

import ads.BannerAds
import ads.InterstitialAds
import ads.NativeAds
import ads.RewardedAds
import ads.RewardedFlow
import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.resumead.ResumeAdLoader
import appconfig.AppFlags
import appconfig.RateHelper
import appopen.AppOpenAds
import callconfig.ColorCallConfig
import com.zalvitra.ZalviTraActivity
import com.dordavo.activity.EdgeMainActivity
import com.valvimex.EmojiSoundsActivity
import com.gardeza.KissMainActivity
import com.selvevik.allinone.android2023.MyApp
import databinding.ActivityMainBinding
import edgeconfig.EdgeConfig
import app.ads.emoji.AdType as EmojiAdType
import emojiconfig.EmojiConfig
import galderel.ui.GaldeRelBottomDialog
import kissconfig.KissAdType
import kissconfig.KissConfig
import moduleinfo.InfoModule
import moduleinfo.InfoModuleGate
import moduleinfo.InfoModulePrefs
import moduleinfo.ModuleFeatures
import moduleinfo.ModuleInfoListener
import ads2.AdGate
import app.ratedialog.listener.RateListener
import res.Colors
import res.Ids
import res.Strings
import dravirix.DraviRix
import callbacks.Callback
import viewmodel.MainViewModel

class MainActivity : AppCompatActivity(),
    NavController.OnDestinationChangedListener,
    AdGate.NativeAdProvider,
    AdGate.AdProvider {
    private lateinit var binding: ActivityMainBinding
    /**
     * Set true by openEmojiSounds and cleared again in onResume.
     */
    private var bannerPending = false
    /**
     * Stays -1 until the first onDestinationChanged call. showModuleInfoIfNeeded goes on only when
     * this id matches the home destination.
     */
    private var currentDestinationId: Int = -1
    private val viewModel: MainViewModel by viewModels()
    /**
     * Lazy so that the NavHostFragment is looked up after setContentView has inflated it. Before
     * that, findFragmentById returns null and the cast throws.
     */
    private val navController by lazy {
        findNavHostController(this)
    }
    private var resumeAdLoader: ResumeAdLoader? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before the startup branch, so currentDestinationId already holds the start
        // destination when showNextScreen reads it.
        navController.addOnDestinationChangedListener(this)
        initModules()
        registerBackHandler()
        // When an app-open ad is due, the rest of startup waits for that ad's dismiss callback,
        // which calls showNextScreen. The return stops it from running a second time.
        if (AppFlags.shouldShowAppOpen(this)) {
            AppOpenAds.showAppOpen(this, "app_open", onDismissCallback = {
                onAppOpenAdDismissed(this)
            })
            return
        }
        showNextScreen()
    }

    private fun initModules() {
        // Each with block calls the ad object's extension getter. Only the two interstitial
        // results passed to ResumeAdLoader below are kept.
        with(InterstitialAds) { getOnResumeInters() }
        with(InterstitialAds) { getInterstitial() }
        with(NativeAds) { obtainNative() }
        with(BannerAds) { obtainBanner() }
        with(RewardedAds) { loadRewarded() }
        resumeAdLoader = ResumeAdLoader.create(
            this,
            with(InterstitialAds) { getOnResumeInters() },
            with(InterstitialAds) { getInterstitial() }
        )
        resumeAdLoader?.setFrequencyKeys("main_menu_click_freq")
        // Only these four activity classes are passed to the resume loader as enabled.
        resumeAdLoader?.setEnabledActivities(
            MainActivity::class.java,
            ZalviTraActivity::class.java,
            EmojiSoundsActivity::class.java,
            KissMainActivity::class.java

        )
    }
    private fun findNavHostController(activity: MainActivity): NavController {
        val navHostFragment =
            activity.supportFragmentManager.findFragmentById(Ids.navHostFragment) as NavHostFragment
        return navHostFragment.navController
    }

    private fun onAppOpenAdDismissed(activity: MainActivity) {
        activity.showNextScreen()
    }

    /**
     * Reached exactly once per startup path, either from onCreate or after the app-open ad closes.
     * It marks the view model as started and posts DraviRix with a null argument.
     */
    private fun showNextScreen() {
        showModuleInfoIfNeeded(currentDestinationId)
        viewModel.setStarted(true)
        DraviRix.post(this, null)
    }

    private fun navControllerOf(activity: MainActivity): NavController {
        return activity.navController
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // On the home destination, back opens the GaldeRel bottom dialog and stays on the
                // screen. On any other destination, or when currentDestination is null, the
                // activity finishes.
                override fun handleOnBackPressed() {
                    val currentId = navControllerOf(this@MainActivity)
                        .currentDestination
                        ?.id
                    if (currentId == Ids.homeDestination) {
                        val config = GaldeRelBottomDialog.ThemeConfig(
                            object : AdGate.NativeAdProvider {
                                override fun showNativeAd(activity: Activity, container: LinearLayout) {
                                    with(NativeAds) { this@MainActivity.obtainNative() }.show(activity, container)
                                }
                            }
                        )
                        config.themeResId = Colors.accent
                        config.dimAmount = 0.3f

                        GaldeRelBottomDialog
                            .Builder(this@MainActivity)
                            .configure(config)
                            .show()
                        return
                    }
                    this@MainActivity.finish()
                    // Let the next handler take the back press instead of this callback.
                    isEnabled = false
                    // Because this callback has just been disabled, redispatching hands the same
                    // press to the next enabled callback or to the default behavior. While it was
                    // still enabled, the redispatch would have come back into this method.
                    this@MainActivity.onBackPressedDispatcher
                        .onBackPressed()
                }
            }
        )
    }

    /**
     * The NavController gets the first chance to pop its back stack. The superclass handles up
     * only when navigateUp returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController
            .navigateUp() || super.onSupportNavigateUp()
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Caches the id so that code outside the navigation callbacks, such as showNextScreen, can
        // check whether home is showing.
        currentDestinationId = destination.id
    }

    override fun onResume() {
        super.onResume()
        // Resetting here means a banner flag set by openEmojiSounds lasts only until this screen
        // resumes.
        bannerPending = false
        // A banner is fetched from BannerAds' getter and shown into bannerContainer on every
        // resume, including when the user returns from a feature activity.
        with(BannerAds) { obtainBanner() }.show(this, binding.bannerContainer)
    }

    private fun showModuleInfoIfNeeded(
        destinationId: Int
    ) {
        // All three conditions must hold: the AppFlags check, the enabled InfoModuleGate and the
        // home destination. For example, while currentDestinationId is still -1, nothing is shown.
        if (AppFlags.shouldShowModuleInfo(this)) {
            if (InfoModuleGate.isEnabled() && destinationId == Ids.homeDestination) {
                InfoModuleGate.pickModule(this) { mModule ->
                    onInfoModuleLoaded(this, mModule)
                }
            }
        }
    }


    private fun onInfoModuleLoaded(
        activity: MainActivity,
        mModule: InfoModule
    ) {
        // ModuleFeatures presents mModule. Closing the sheet does nothing, while selecting an
        // entry shows the module_info_inters interstitial and opens the module from that
        // interstitial's action.
        ModuleFeatures.show(
            activity,
            mModule,
            object :
                ModuleInfoListener {
                override fun onClose() {
                }

                override fun onModuleSelected(module: InfoModule?) =
                    InterstitialAds.showInterstitial(
                        action = { openChosenModule(module, activity, mModule) },
                        preKey = "module_info_inters",
                        callbackFlow = true
                    )
            }
        )
    }

    private fun openChosenModule(
        module: InfoModule?,
        activity: MainActivity,
        mModule: InfoModule
    ) {
        // If module is null or has no launcher, nothing starts. Even so, the gate is still
        // disabled and mModule, the module that was offered, is marked shown.
        module?.launcher?.invoke(activity)
        // With the gate disabled, showModuleInfoIfNeeded offers nothing more until StartActivity
        // enables the gate again in its onCreate.
        InfoModuleGate.setEnabled(false)

        // The isShown check skips the write when the preference is already set. The open* methods
        // use the same pattern.
        if (!InfoModulePrefs.isShown(activity, mModule)) {
            InfoModulePrefs.markShown(activity, mModule)
        }
    }

    override fun showNativeAd(activity: Activity, adContainerId: LinearLayout) {

    }

    override fun showTopBanner(activity: Activity, adContainerId: LinearLayout) {

    }

    /**
     * Forwards AdGate interstitial requests unchanged: onDismissed becomes the action, placement
     * becomes the preKey and enableAuto becomes callbackFlow.
     */
    override fun showInterstitial(
        onDismissed: Runnable?,
        placement: String?,
        enableAuto: Boolean

    ) {
        InterstitialAds.showInterstitial(
            action = onDismissed,
            preKey = placement,
            callbackFlow = enableAuto
        )
    }

    override fun showBottomBanner(activity: Activity, adContainerId: LinearLayout) {
        // Fills the caller's container with a banner obtained the same way as in onResume.
        with(BannerAds) { obtainBanner() }.show(activity, adContainerId)
    }

    /**
     * Shows the rating dialog and runs afterAd once a rating arrives. When fromLibrary is true
     * afterAd runs directly; otherwise it runs through the main_inters interstitial.
     */
    fun requestRatingThen(
        afterAd: Runnable
    ) {
        RateHelper
            .dialog()
            .setListener(object : RateListener {
                override fun onRated(
                    ratingValue: Float,
                    fromLibrary: Boolean
                ) {
                    if (fromLibrary) {
                        afterAd.run()
                        return
                    }
                    InterstitialAds.showInterstitial(afterAd, "main_inters")
                }
            }).show(
                this,
                "messenger_rate_key",
                4,
                6
            )
    }

    /**
     * Each open* method records its module as shown after starting it, so the info flow treats it
     * as seen.
     */
    fun openCallScreens() {
        ZalviTraActivity.start(
            this,
            ColorCallConfig(
                this,
                MyApp.moduleConfig,
                object :
                    AdGate.ConsentProvider {
                    override fun requestConsent(activity: Activity, onPremiumChecked: Callback<Boolean>?) {
                        // The consent provider answers the module's premium check with a rewarded
                        // ad or a skip, and hands onPremiumChecked through as the callback.
                        with(RewardedFlow) {
                            activity.showRewardedOrSkip(tagRes = Strings.rewardMessage, callback = onPremiumChecked)
                        }
                    }
                }
            )
        )
        val module = InfoModule.INFO_CALL_SCREENS
        if (!InfoModulePrefs.isShown(this, module)) {
            InfoModulePrefs.markShown(this, module)
        }
    }

    fun openEdgeLighting() {
        EdgeMainActivity.launch(
            this,
            EdgeConfig(
                context = this,
                moduleConfig = MyApp.moduleConfig,
                adsGate = object :
                    AdGate.ConsentProvider {
                    override fun requestConsent(activity: Activity, onPremiumChecked: Callback<Boolean>?) {
                        with(RewardedFlow) {
                            // Same consent flow as the call-screens module, except that it uses
                            // the edgeRewardMessage string.
                            activity.showRewardedOrSkip(tagRes = Strings.edgeRewardMessage, callback = onPremiumChecked)
                        }
                    }
                }
            )
        )
        val module = InfoModule.INFO_EDGE_LIGHTNING
        if (!InfoModulePrefs.isShown(this, module)) {
            InfoModulePrefs.markShown(this, module)
        }
    }

    fun openEmojiSounds() {
        // Raised just before the emoji screen launches. onResume clears it as soon as this
        // activity comes back to the front.
        bannerPending = true
        val config =
            EmojiConfig(this, MyApp.moduleConfig, null, null, null, object :
                AdGate.ConsentProvider {
                override fun requestConsent(activity: Activity, onPremiumChecked: Callback<Boolean>?) {
                    with(RewardedFlow) {
                        activity.showRewardedOrSkip(tagRes = Strings.rewardMessage, callback = onPremiumChecked)
                    }
                }
            })
        config.adType = EmojiAdType.BANNER
        EmojiSoundsActivity.start(this, config)
        val module = InfoModule.INFO_EMOJIS
        if (!InfoModulePrefs.isShown(this, module)) {
            InfoModulePrefs.markShown(this, module)
        }
    }

    fun openKissSticker() {
        // Unlike the other open* methods, KissConfig receives no consent provider, only two nulls
        // after moduleConfig.
        val config =
            KissConfig(
                this,
                MyApp.moduleConfig,
                null,
                null
            )
        config.setAdType(KissAdType.BANNER)
        KissMainActivity.start(this, config)
        val module = InfoModule.INFO_KISS_STICKER
        if (!InfoModulePrefs.isShown(this, module)) {
            InfoModulePrefs.markShown(this, module)
        }
    }
}
