package com.valvimex.ui.media

import android.os.Bundle
import com.valvimex.R
import com.valvimex.model.FileType
import navigation.NavDirection

/**
 * The way on from the crop screen: the sounds screen, with the prepared media ("croppedMedia")
 * and its type.
 */
class CropFragmentDirections private constructor() {
    /** An action to the sounds screen; the trim screen's direction is one too. */
    internal data class ActionToAudioFragment(
        override val actionId: Int,
        val croppedMedia: String,
        val fileType: FileType
    ) : NavDirection {
        /**
         * The getter builds a new Bundle on each read, so callers never share one.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("croppedMedia", croppedMedia)
                // Stored as a Serializable, so the receiver must read "fileType" with
                // getSerializable and cast it back to FileType.
                putSerializable("fileType", fileType)
            }
    }

    companion object {
        /**
         * Only the action id differs per source screen; the arguments are the same.
         */
        fun actionCropFragmentToAudioFragment(croppedMedia: String, fileType: FileType): NavDirection =
            ActionToAudioFragment(R.id.action_cropFragment_to_audioFragment, croppedMedia, fileType)
    }
}
