/*
 * Lazily builds one shared AppLovin native XL ad for the exit screen, with the exit style and no
 * auto refresh, and keeps it until clear() so that later calls reuse it.
 */
package ads

import ads.AdTracking.getAdListener
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.NativeAdController
import res.NativeAdStyle
import model.AdType
import ads.nativead.NativeAd

object NativeAds {

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var nativeAd: NativeAd? = null

    fun Activity.obtainNative(): NativeAd {
        nativeAd?.let { return it }
        return synchronized(this) {
            nativeAd ?: NativeAdController.Builder(this)
                .setKeys("exit_native_enabled", "applovin_native_id")
                .setTag("main_native_xl")
                .setAdType(AdType.NATIVE_XL)
                .setAutoRefresh(false)
                .setAdEventListener(getAdListener())
                .build()
                .also {
                    // The style is applied before the ad is stored, so the cached ad that later
                    // calls receive is already styled.
                    it.applyStyle(NativeAdStyle.exitStyle)
                    nativeAd = it
                }
        }
    }

    fun clear() {
        nativeAd = null
    }
}
