package res

import com.selvevik.allinone.android2023.R

/**
 * A colour resource id, not a resolved colour, so it needs a Context to resolve.
 */
object NativeAdStyle {
    /** The colour of the exit prompt's native ad button. */
    const val exitStyle = R.color.native_exit_cta
}
