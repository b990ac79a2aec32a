/*
 * AUDIO_MENU holds the menu resource id es_menu_audio for inflation.
 */
package resources

import com.selvevik.allinone.android2023.R

object MenuIds {
    const val AUDIO_MENU = R.menu.es_menu_audio
}
