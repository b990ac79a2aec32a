package emojires

import com.gardeza.R

/** View ids of the copy dialog's presets. */
object OptionIds {
    /**
     * These are the same ids as DialogEmojiCopyBinding's imageOption fields, usable as constants
     * in when branches.
     */
    const val option15 = R.id.imageOption15
    const val option30 = R.id.imageOption30
    const val option50 = R.id.imageOption50
}

/** The copy dialog's preset images. */
object DrawableRes {
    /**
     * Each preset has a selected and a normal drawable, paired by number.
     */
    const val option15Selected = R.drawable.option15_selected
    const val option30Selected = R.drawable.option30_selected
    const val option50Selected = R.drawable.option50_selected
    const val option15Normal = R.drawable.option15_normal
    const val option30Normal = R.drawable.option30_normal
    const val option50Normal = R.drawable.option50_normal
}

/** The copy dialog's count text. */
object StringRes {
    const val copiedCountFormat = R.string.copied_count_format
}

object StyleRes {
    const val bottomSheetTheme = R.style.KissBottomSheetTheme
}
