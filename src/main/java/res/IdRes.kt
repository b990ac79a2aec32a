/*
 * Each constant is an R.id value for findViewById, and several names share one id.
 */
package res

import com.selvevik.allinone.android2023.R

/** View ids of the edge lighting custom edge (main_layout) and crop (crop_view) layouts. */
object IdRes {
    const val mainTitle = R.id.mainTitle
    const val mainCard = R.id.mainCard
    const val iconView = R.id.iconView
    const val iconView2 = R.id.iconView2
    const val iconView3 = R.id.iconView3
    const val iconView4 = R.id.iconView4
    const val pathView1 = R.id.pathView1
    const val pathView2 = R.id.pathView2
    const val pathView3 = R.id.pathView3
    const val pathView4 = R.id.pathView4
    const val contentLayout = R.id.contentLayout
    const val frameContainer = R.id.frameContainer
    const val linearContainer = R.id.linearContainer
    const val headerLayout = R.id.headerLayout
    const val segmentTabs = R.id.segmentTabs
    const val segmentTabs2 = R.id.segmentTabs2
    /**
     * titleText is also named in resources.ViewIds, with the same R.id.
     */
    const val titleText = R.id.titleText
    const val cropImage = R.id.cropImage
    const val cropView = R.id.cropView
    /**
     * cropImageView is the same id as cropView, so both names find the one view.
     */
    const val cropImageView = R.id.cropView
    const val cropContainer = R.id.cropContainer
    const val rotateButton = R.id.rotateButton
    const val cropTitle = R.id.cropTitle
    /**
     * backButton is the same id as cropImage, so a lookup by either name returns the cropImage
     * view.
     */
    const val backButton = R.id.cropImage
    const val doneButton = R.id.doneButton
}
