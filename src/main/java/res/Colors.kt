package res

import com.selvevik.allinone.android2023.R

/**
 * Colours of the app, as the shell and the modules name them.
 */
object Colors {
    const val accent = R.color.accent
}
