/*
 * imageTextItem holds the layout id of es_dialog_record_sound.
 */
package resources

import com.selvevik.allinone.android2023.R

object LayoutIds {
    const val imageTextItem = R.layout.es_dialog_record_sound
}
