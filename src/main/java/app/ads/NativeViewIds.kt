package app.ads

import com.selvevik.allinone.android2023.R

/**
 * The views of the native ad layout that the ad is bound to.
 */
object NativeViewIds {
    const val TITLE = R.id.adTitle
    const val BODY = R.id.adBody
    const val ADVERTISER = R.id.adAdvertiser
    const val ICON = R.id.adIcon
    const val MEDIA = R.id.adMedia
    const val OPTIONS = R.id.adOptions
    /**
     * TITLE, BODY and CALL_TO_ACTION share ids with AnimationIds' adTitle, adBody and adBtn.
     */
    const val CALL_TO_ACTION = R.id.adBtn
}
