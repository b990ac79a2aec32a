/*
 * Names view and destination R.id values for findViewById and navigation.
 */
package res

import com.selvevik.allinone.android2023.R

object ViewIds {
    const val homeFragment = R.id.homeFragment
    const val mediaFragment = R.id.mediaFragment
    const val cameraFragment = R.id.cameraFragment
    const val cropFragment = R.id.cropFragment
    const val pickMedia = R.id.pickMedia
    const val openCamera = R.id.openCamera
    // The crop screen's tool images
    const val rotateLeft = R.id.rotateLeftImage
    const val rotateRight = R.id.rotateRightImage
    const val flipHorizontal = R.id.flipHorizontalImage
    const val flipVertical = R.id.flipVerticalImage
}
