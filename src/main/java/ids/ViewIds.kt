/*
 * Navigation destination and action ids for the audio, gallery, trim and result screens, as
 * constants from the app's R class.
 */
package ids

import com.selvevik.allinone.android2023.R

object ViewIds {
    const val toAudioFragment = R.id.audioFragment
    const val audioTrimDestination = R.id.audioTrimFragment
    const val resultDestination = R.id.resultFragment
    const val action_audio_to_audio_trim = R.id.action_audio_to_audio_trim
    const val action_audio_to_gallery_audio = R.id.action_audio_to_gallery_audio
    const val action_gallery_audio_to_audio_trim = R.id.action_gallery_audio_to_audio_trim
    const val action_audio_trim_to_result = R.id.action_audio_trim_to_result
}
