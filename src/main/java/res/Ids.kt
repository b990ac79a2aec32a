/*
 * Holds the shell's navigation host view id and its home destination id.
 */
package res

import com.selvevik.allinone.android2023.R

object Ids {
    const val navHostFragment = R.id.navHostFragment
    const val homeDestination = R.id.homeFragment
}
