/*
 * Gathers the custom edge screen's drawable resource ids as compile-time constants.
 */
package core

import com.selvevik.allinone.android2023.R

/** Drawables of the custom edge screen. */
object DrawableRes {
    const val ic_em_back = R.drawable.ic_em_back
    const val bg_button_background_config = R.drawable.bg_button_background_config
    const val ic_arrow_back_custom_edge = R.drawable.ic_arrow_back_custom_edge
    const val bg_button_background_2 = R.drawable.bg_button_background_2
    /**
     * This is a drawable id, unlike IdRes.imgPalette, which names a view.
     */
    const val imgPalette = R.drawable.edge_palette
}
