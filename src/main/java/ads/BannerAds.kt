package ads

import ads.AdTracking.getAdListener
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.BannerAdController
import banners.BannerAd

object BannerAds {

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var banner: BannerAd? = null

    fun Activity.obtainBanner(): BannerAd {
        // Fast path reads the volatile field without locking; the synchronized block repeats the
        // null check so two threads build at most one banner.
        banner?.let { return it }
        // The lock is the calling Activity, so calls from different activities are not serialized
        // against each other.
        return synchronized(this) {
            banner ?: BannerAdController.Builder(this)
                .setKeys("enable_banner", "applovin_banner_id")
                .setTag("main_banner")
                .setAutoRefresh(true)
                .setAdEventListener(getAdListener())
                .build()
                .also { banner = it }
        }
    }

    fun clear() {
        banner = null
    }
}
