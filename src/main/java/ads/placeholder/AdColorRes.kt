package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * Colour resources of the ad placeholders and the our-apps / exit dialogs.
 */
object AdColorRes {
    /**
     * These are colour resource ids; resolve them through a Context.
     */
    const val DEFAULT_THEME = R.color.ad_default_theme
    const val primary = R.color.default_main
    const val placeholderBackground = R.color.ad_placeholder_background
}
