/*
 * Holds the splash screen's layout resource id for inflation.
 */
package res

import com.selvevik.allinone.android2023.R

object Layouts {
    const val splash = R.layout.splash
}
