/*
 * Names the layout of one row in the audio file list.
 */
package mediares

import com.selvevik.allinone.android2023.R

object LayoutIds {
    const val listItem = R.layout.es_item_audio_file
}
