// Stand-in for MaxNativeAdListener of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve: callers subclass it and override the callbacks they need.
package com.applovin.mediation.nativeAds

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}
