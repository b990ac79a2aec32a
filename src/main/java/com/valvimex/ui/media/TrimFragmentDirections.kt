package com.valvimex.ui.media

import com.valvimex.R
import com.valvimex.model.FileType
import navigation.NavDirection

/**
 * The way on from the trim screen: the sounds screen, with the prepared media ("croppedMedia")
 * and its type.
 */
class TrimFragmentDirections private constructor() {
    companion object {
        /**
         * Shares the crop screen's class, so the sounds screen gets the same two arguments from
         * either way.
         */
        fun actionTrimFragmentToAudioFragment(croppedMedia: String, fileType: FileType): NavDirection =
            CropFragmentDirections.ActionToAudioFragment(R.id.action_trimFragment_to_audioFragment, croppedMedia, fileType)
    }
}
