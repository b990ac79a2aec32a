/*
 * Splash entry point that fills in the BaseSplashActivity hooks: premium observation, consent
 * setup and request, the app-open ad, the splash layout and the next screen. The base class
 * decides when each hook runs, and this class only supplies them. onCreate re-enables the
 * module-info gate and clears the tracking and ad objects that MainActivity later reads from.
 */
package com.selvevik.allinone.android2023.activities

import adkit.AdManager
import ads.AdTracking
import ads.BannerAds
import ads.InterstitialAds
import ads.NativeAds
import ads.RewardedAds
import ads.fullscreen.AppOpenAd
import android.app.Activity
import android.os.Bundle
import app.subscription.SubscriptionManager
import app.consent.ConsentManager
import moduleinfo.InfoModuleGate
import res.Drawables
import res.Layouts
import res.Strings
import splash.BaseSplashActivity

class StartActivity : BaseSplashActivity() {
    override fun observePremium() {
        // Lắng nghe trạng thái premium của người dùng từ SubscriptionManager.
        SubscriptionManager.fetchPremiumStatus { hasConsent ->
            hasConsent?.let {
                AdManager
                    .getInstance(this)
                    .setAdsEnabled(!it)
            }
        }
    }

    override fun nextActivity(): Class<out Activity> {
        // The splash always continues to TutorialActivity, which in turn leads to MainActivity.
        return TutorialActivity::class.java
    }

    override fun initAds() {
        // UMP is turned off here, so consent setup runs without it.
        ConsentManager.initialize(
            activity = this,
            isUmpEnabled = false,
            placement = "admost_app_id"
        )
    }

    override fun gatherConsent(onGotConsent: Runnable) {
        ConsentManager.requestConsent(
            activity = this,
            onGotConsent = onGotConsent
        )
    }

    override fun appOpenAd(): AppOpenAd {
        // The splash's app-open slot is filled by an interstitial built through InterstitialAds'
        // extension builder.
        return with(InterstitialAds) { buildAppOpenInters() }
    }

    override fun splashConfig(): BaseSplashActivity.SplashConfig {
        return BaseSplashActivity.SplashConfig(
            content_layout_id = Layouts.splash,
            logo_resource = Drawables.logo,
            messages = listOf(Strings.splashMessage1, Strings.splashMessage2, Strings.splashMessage3)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-enabling the gate lets MainActivity offer a module again, even after openChosenModule
        // disabled it in an earlier session.
        InfoModuleGate.setEnabled(true)
        AdTracking.clear()
        InterstitialAds.clearInterstitials()
        NativeAds.clear()
        BannerAds.clear()
        RewardedAds.clear()
    }
}
