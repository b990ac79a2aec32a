/*
 * Collects the view ids of the ad and dialog layouts in one object. Each entry is a compile-time
 * constant equal to its R.id value, so callers can use it wherever that id is expected without
 * referring to R directly.
 */
package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * View ids of the ad and dialog layouts.
 */
object AnimationIds {
    const val updateButton = R.id.updateButton
    const val laterButton = R.id.laterButton
    const val recyclerView = R.id.recyclerView
    const val applyButton = R.id.applyButton
    const val keyLabel = R.id.keyLabel
    const val valueSwitch = R.id.valueSwitch
    const val numberInput = R.id.numberInput
    const val textInput = R.id.textInput
    const val adContainer = R.id.adContainer
    const val fallbackAdContainer = R.id.fallbackAdContainer
    const val adBtn = R.id.adBtn
    const val bodyLayout = R.id.bodyLayout
    const val adTitle = R.id.adTitle
    const val adBody = R.id.adBody
    const val imageView = R.id.imageView
    const val animationView = R.id.animationView
    const val captionView = R.id.captionView
}
