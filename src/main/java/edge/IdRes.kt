package edge

import com.selvevik.allinone.android2023.R

/** View ids that the edge lighting main screen looks up. */
object IdRes {
    /**
     * EdgeConfig puts the top banner in primary and the bottom banner in secondary.
     */
    const val primaryContainer = R.id.primaryContainer
    const val secondaryContainer = R.id.secondaryContainer
}
