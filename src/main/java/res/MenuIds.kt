/*
 * Holds the menu resource id es_menu_media for inflating that menu.
 */
package res

import com.selvevik.allinone.android2023.R

object MenuIds {
    const val mediaMenu = R.menu.es_menu_media
}
