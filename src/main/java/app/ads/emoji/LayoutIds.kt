/*
 * Names the emoji sound feature's layout resources, covering both the fragment screens and the
 * list rows, so that inflating code refers to them through one object.
 */
package app.ads.emoji

import com.selvevik.allinone.android2023.R

object LayoutIds {
    const val es_fragment_audio = R.layout.es_fragment_audio
    const val es_fragment_audio_trim = R.layout.es_fragment_audio_trim
    const val es_fragment_camera = R.layout.es_fragment_camera
    const val es_fragment_crop = R.layout.es_fragment_crop
    const val es_fragment_gallery_audio = R.layout.es_fragment_gallery_audio
    const val es_fragment_home = R.layout.es_fragment_home
    const val es_fragment_media = R.layout.es_fragment_media
    const val es_fragment_result = R.layout.es_fragment_result
    const val es_fragment_save_share = R.layout.es_fragment_save_share
    const val es_fragment_trim = R.layout.es_fragment_trim
    const val es_item_audio_file = R.layout.es_item_audio_file
    const val es_item_gallery_file = R.layout.es_item_gallery_file
    const val es_item_media_header = R.layout.es_item_media_header
    const val es_item_sample = R.layout.es_item_sample
    const val es_no_item_layout = R.layout.es_no_item_layout
    /**
     * saveShare, resultFragment and AUDIO are second names for es_fragment_save_share,
     * es_fragment_result and es_fragment_audio. Each pair is one resource, so either name inflates
     * the same layout.
     */
    const val saveShare = R.layout.es_fragment_save_share
    const val resultFragment = R.layout.es_fragment_result
    const val AUDIO = R.layout.es_fragment_audio
}
