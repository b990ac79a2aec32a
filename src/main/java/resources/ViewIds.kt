/*
 * Names R.id values for findViewById. titleText and cropView are the same ids as in res.IdRes, and
 * the crop tool ids match res.ViewIds, so any of these objects finds the same view.
 */
package resources

import com.selvevik.allinone.android2023.R

object ViewIds {
    const val actionButton = R.id.actionButton
    const val progressItemList = R.id.progressItemList
    const val loadingBar = R.id.loadingBar
    const val previewView = R.id.previewView
    const val statusText = R.id.statusText
    const val previewFrame = R.id.previewFrame
    const val leftImage = R.id.leftImage
    const val rightImage = R.id.rightImage
    const val titleText = R.id.titleText
    const val cropView = R.id.cropView
    const val topToolbar = R.id.topToolbar
    const val confirmButton = R.id.confirmButton
    const val cancelButton = R.id.cancelButton
    const val bottomToolbar = R.id.bottomToolbar
    const val flipHorizontalImage = R.id.flipHorizontalImage
    const val rotateRightImage = R.id.rotateRightImage
    const val rotateLeftImage = R.id.rotateLeftImage
    const val flipVerticalImage = R.id.flipVerticalImage
    const val controls = R.id.controls
    const val modelItemList = R.id.modelItemList
    const val modelActionButton = R.id.modelActionButton
    const val playerContainer = R.id.playerContainer
    const val cardView = R.id.cardView
    const val playerView = R.id.playerView
    const val thumbnail = R.id.thumbnail
    const val playerItemList = R.id.playerItemList
    const val recyclerItemList = R.id.recyclerItemList
    /**
     * The icon and label ids are separate views. A layout must contain a view with the id, or
     * findViewById returns null instead of the view.
     */
    const val iconOne = R.id.iconOne
    const val iconTwo = R.id.iconTwo
    const val iconFour = R.id.iconFour
    const val labelOne = R.id.labelOne
    const val labelTwo = R.id.labelTwo
    const val labelThree = R.id.labelThree
}
