package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * Drawables of the ad layouts.
 */
object DrawableIds {
    /** The native ad's call-to-action background; a shape, so its colour can be set. */
    const val ctaBackground = R.drawable.native_cta_background
}
