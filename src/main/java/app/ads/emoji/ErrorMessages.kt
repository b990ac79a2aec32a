/*
 * Names the string resources of the emoji sound screens. Besides error texts, it holds share
 * labels, a default file name, a duration label and a progress text.
 */
package app.ads.emoji

import com.selvevik.allinone.android2023.R

object ErrorMessages {
    const val SAMPLE_LOAD_FAILED = R.string.es_sample_load_failed
    const val ERROR_LOAD_FAILED = R.string.es_error_load_failed
    /**
     * downloadFailed and DOWNLOAD_FAILED are the same resource, so either name shows the same
     * text, and editing that string changes both.
     */
    const val downloadFailed = R.string.es_download_failed
    const val DEFAULT_FILE_NAME = R.string.es_default_file_name
    const val DOWNLOAD_FAILED = R.string.es_download_failed
    const val EMPTY_AUDIO = R.string.es_empty_audio
    const val PROCESSING_FAILED = R.string.es_processing_failed
    const val RECORDING_FAILED = R.string.es_recording_failed
    const val playbackFailed = R.string.es_playback_failed
    const val durationLabel = R.string.es_duration_label
    const val invalidRange = R.string.es_invalid_range
    const val processingProgress = R.string.es_processing_progress
    const val appTitleFormat = R.string.es_share_on
    const val SHARE_WHATSAPP = R.string.es_share_whatsapp
    const val SHARE_INSTAGRAM = R.string.es_share_instagram
    const val SHARE_FACEBOOK = R.string.es_share_facebook
    const val SHARE_SAVE = R.string.es_share_save
    const val SHARE_MORE = R.string.es_share_more
}
