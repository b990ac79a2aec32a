/*
 * Holds the exit dialog's layout resource id for inflating it.
 */
package res

import com.selvevik.allinone.android2023.R

object ExitDialogLayout {
    const val exitDialog = R.layout.exit_dialog
}
