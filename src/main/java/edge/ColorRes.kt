/*
 * Holds colour resource ids as constants from the app's R class; callers resolve them to colours
 * through a Context.
 */
package edge

import com.selvevik.allinone.android2023.R

/** Colours of the edge lighting main screen. */
object ColorRes {
    const val themeText = R.color.themeText
    const val themeTabIndicator = R.color.themeTabIndicator
    const val themeTabText = R.color.themeTabText
    const val themeTabTextSelected = R.color.themeTabTextSelected
    const val themeBackground = R.color.themeBackground
    const val defaultBackground = R.color.defaultBackground
}
