package core

import com.selvevik.allinone.android2023.R

/** Strings of the custom edge screen. */
object StringRes {
    /**
     * The choices run from two to four colours; no single-colour string is kept here.
     */
    const val two_color = R.string.two_color
    const val three_color = R.string.three_color
    const val four_color = R.string.four_color
    const val created_success = R.string.created_success
}
