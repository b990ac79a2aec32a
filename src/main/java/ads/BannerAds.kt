/*
 * Lazily builds one auto-refreshing AppLovin banner for the main placement, wired to the shared
 * revenue listener, and keeps it until clear().
 */
package ads

import ads.AdTracking.getAdListener
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.AppLovinBannerAd
import ads.banner.BannerAd

object BannerAds {

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var banner: BannerAd? = null

    fun Activity.obtainBanner(): BannerAd {
        banner?.let { return it }
        return synchronized(this) {
            // The field is read again under the lock, so a banner stored meanwhile is returned
            // instead of rebuilt.
            banner ?: AppLovinBannerAd.AppLovinBannerAdBuilder(this)
                .withAdUnitIds("enable_banner", "applovin_banner_id")
                .setPlacement("main_banner")
                .setAutoRefresh(true)
                .setImpressionListener(getAdListener())
                .build()
                .also { banner = it }
        }
    }

    fun clear() {
        banner = null
    }
}
