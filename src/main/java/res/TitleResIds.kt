/*
 * Holds reward_default_title, a string resource id, for getString.
 */
package res

import com.selvevik.allinone.android2023.R

object TitleResIds {
    const val defaultTitle = R.string.reward_default_title
}
