/*
 * Pass EdgeView to obtainStyledAttributes, then read each attribute from the returned TypedArray
 * at its index constant.
 */
package resources

import com.selvevik.allinone.android2023.R

/** The edge preview's attributes (declare-styleable EdgeView). */
object StyleableRes {
    @JvmField
    val EdgeView: IntArray = R.styleable.EdgeView
    /**
     * Each EdgeView_ constant is an index into that array, not an attribute id.
     */
    const val EdgeView_cycleSpeed = R.styleable.EdgeView_cycleSpeed
    const val EdgeView_borderSize = R.styleable.EdgeView_borderSize
    const val EdgeView_radiusBottom = R.styleable.EdgeView_radiusBottom
    const val EdgeView_radiusTop = R.styleable.EdgeView_radiusTop
    const val EdgeView_notchWidth = R.styleable.EdgeView_notchWidth
    const val EdgeView_notchHeight = R.styleable.EdgeView_notchHeight
    const val EdgeView_notchRadiusTop = R.styleable.EdgeView_notchRadiusTop
    const val EdgeView_notchRadiusBottom = R.styleable.EdgeView_notchRadiusBottom
    const val EdgeView_notchFullnessBottom = R.styleable.EdgeView_notchFullnessBottom
    const val EdgeView_enableNotch = R.styleable.EdgeView_enableNotch
}
