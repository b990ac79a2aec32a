package appopen

import ads.AdTracking.getAdListener
import ads.fullscreen.AppOpenAd
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.AppLovinAppOpenAd

/**
 * The app-open ad shown when the main screen opens: prepared ahead so it can load, then shown
 * once; the callback always runs, after the ad or at once when none shows.
 */
object AppOpenAds {

    @SuppressLint("StaticFieldLeak")
    private var appOpenAd: AppOpenAd? = null

    fun prepare(activity: Activity) {
        // Overwrites any ad prepared earlier and not yet shown.
        appOpenAd = AppLovinAppOpenAd.AppLovinAppOpenAdBuilder(activity)
            .withAdUnitIds("enable_inters_app_open", "applovin_app_open_inters_id")
            .withTag("app_open")
            .withCallback(activity.getAdListener())
            .build()
    }

    fun showAppOpen(activity: Activity, placement: String, onDismissCallback: () -> Unit) {
        val ad = appOpenAd
        // Cleared before showing, so a prepared ad shows at most once; a later call without
        // prepare() runs the callback at once.
        appOpenAd = null
        if (ad == null) {
            onDismissCallback()
            return
        }
        ad.showAdWithCallback({ onDismissCallback() }, placement)
    }
}
