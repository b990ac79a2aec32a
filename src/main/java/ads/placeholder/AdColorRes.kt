package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * Colours of the ad placeholders and dialogs.
 */
object AdColorRes {
    const val placeholderBackground = R.color.ad_placeholder_background
}
