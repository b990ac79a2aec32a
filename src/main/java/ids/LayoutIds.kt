/*
 * Short names for the trim, audio trim and gallery audio fragment layouts.
 */
package ids

import com.selvevik.allinone.android2023.R

object LayoutIds {
    const val fragmentTrim = R.layout.es_fragment_trim
    const val audio_trim = R.layout.es_fragment_audio_trim
    const val recycler_button = R.layout.es_fragment_gallery_audio
}
