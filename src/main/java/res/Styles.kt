package res

import com.selvevik.allinone.android2023.R

/**
 * Styles of the app, as the modules name them.
 */
object Styles {
    /**
     * The style resource id of CallDialogTheme, under the name dialogTheme.
     */
    const val dialogTheme = R.style.CallDialogTheme
}
