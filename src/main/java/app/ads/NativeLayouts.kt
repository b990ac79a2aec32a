package app.ads

import com.selvevik.allinone.android2023.R

/**
 * Native ad layouts by size; all sizes share one layout, whose container height the ad type sets.
 */
object NativeLayouts {
    /**
     * All four names point at one layout, so changing it changes every size.
     */
    const val BANNER = R.layout.native_ad
    const val BANNER_LARGE = R.layout.native_ad
    const val LARGE = R.layout.native_ad
    const val XL = R.layout.native_ad
}
