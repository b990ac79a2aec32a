package core

import com.selvevik.allinone.android2023.R

/** Colours of the custom edge screen. */
object ColorRes {
    /**
     * As const val, these ids can be used in when branches and annotation arguments.
     */
    const val like_color_fff = R.color.like_color_fff
    const val black = R.color.black
    const val color_ff272727 = R.color.color_ff272727
    const val colors_FFD6D6D6 = R.color.colors_FFD6D6D6
}
