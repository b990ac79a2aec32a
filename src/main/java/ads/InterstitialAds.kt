/*
 * Builds AppLovin full-screen ads, all using the revenue listener from AdTracking. The main
 * interstitial and the on-resume app-open ad are cached after their first build until
 * clearInterstitials(), while the tutorial and app-open builders make a new ad on every call.
 * showInterstitial uses only the cached main interstitial, so getInterstitial must run first or
 * the action just runs.
 */
package ads

import ads.AdTracking.getAdListener
import ads.FirstSession.consumeFirstSession
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.AppLovinAppOpenAd
import app.ads.AppLovinInterstitialAd
import ads.fullscreen.AppOpenAd
import ads.fullscreen.FullScreenAd

object InterstitialAds {

    @SuppressLint("StaticFieldLeak")
    private var interstitial: FullScreenAd? = null

    @SuppressLint("StaticFieldLeak")
    private var appOpenInters: AppOpenAd? = null

    /**
     * enableKey and tag matter only on the first build; later calls return the cached ad whatever
     * values they pass.
     */
    fun Activity.getInterstitial(
        enableKey: String = "enable_inters",
        tag: String = "main_inters",
    ): FullScreenAd {
        interstitial?.let { return it }
        return interstitial ?: AppLovinInterstitialAd.AppLovinInterstitialAdBuilder(this)
            .withAdUnitIds(enableKey, "applovin_inters_id")
            .withTag(tag)
            .withCallback(getAdListener())
            .build()
            .also { interstitial = it }
    }

    fun Activity.getOnResumeInters(): AppOpenAd {
        appOpenInters?.let { return it }
        return appOpenInters ?: AppLovinAppOpenAd.AppLovinAppOpenAdBuilder(this)
            .withAdUnitIds("on_resume_enabled", "applovin_app_open_inters_id")
            .withTag("on_resume")
            .withCallback(getAdListener())
            .build()
            .also { appOpenInters = it }
    }

    fun Activity.buildTutorialInters(): FullScreenAd {
        return AppLovinInterstitialAd.AppLovinInterstitialAdBuilder(this)
            .withAdUnitIds("tutorial_inters_enabled", "applovin_inters_id")
            .withTag("byelab_tutorial_inters")
            .withCallback(getAdListener())
            .build()
    }

    /**
     * Each call builds a new ad and consumes the stored first-session flag, so only the first call
     * ever recorded gets the intro unit and tag.
     */
    fun Activity.buildAppOpenInters(): AppOpenAd {
        // The first session uses the regular interstitial unit for the intro
        val (key, tag) = if (consumeFirstSession()) {
            "applovin_inters_id" to "byelab_intro_inters"
        } else {
            "applovin_app_open_inters_id" to "app_open"
        }
        return AppLovinAppOpenAd.AppLovinAppOpenAdBuilder(this)
            .withAdUnitIds("enable_inters_app_open", key)
            .withTag(tag)
            .withCallback(getAdListener())
            .build()
    }

    fun clearInterstitials() {
        interstitial = null
        appOpenInters = null
    }

    /**
     * With callbackFlow set, showAdWithCallback is used; otherwise displayOne shows the ad subject
     * to the main_menu_click_freq key. The app-open ad is never shown here.
     */
    fun showInterstitial(action: Runnable? = null, preKey: String? = null, callbackFlow: Boolean = false) {
        // Without an interstitial the action runs right away
        if (callbackFlow) {
            if (interstitial != null) interstitial?.showAdWithCallback(action, preKey)
            else action?.run()
        } else {
            if (interstitial != null) interstitial?.displayOne("main_menu_click_freq", action, preKey)
            else action?.run()
        }
    }
}
