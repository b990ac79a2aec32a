/*
 * Holds drawable resource ids as constants from the app's R class, named for the screen's code.
 */
package edge

import com.selvevik.allinone.android2023.R

/** Drawables of the edge lighting main screen. */
object DrawableRes {
    const val themeSeekBarProgress = R.drawable.edge_theme_seekbar_progress
    const val themeSection = R.drawable.edge_theme_section
    const val themeButton = R.drawable.edge_theme_button
    const val themeCard = R.drawable.edge_theme_card
    const val themeBack = R.drawable.edge_theme_back
    const val themeCustomEdge = R.drawable.edge_theme_custom_edge
    const val themePickImage = R.drawable.edge_theme_pick_image
    /**
     * Two panel backgrounds, one with an image and one plain; callers pick between them.
     */
    const val panelWithImage = R.drawable.edge_panel_with_image
    const val panelPlain = R.drawable.edge_panel_plain
}
