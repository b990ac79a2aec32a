package com.valvimex.ui.media

import android.os.Bundle
import com.valvimex.R
import com.valvimex.model.FileType
import navigation.NavDirection

/**
 * The way on from the trim screen: the sounds screen, with the prepared media ("croppedMedia")
 * and its type.
 */
class TrimFragmentDirections private constructor() {
    private data class ActionTrimFragmentToAudioFragment(
        val croppedMedia: String,
        val fileType: FileType,
        override val actionId: Int = R.id.action_trimFragment_to_audioFragment
    ) : NavDirection {
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("croppedMedia", croppedMedia)
                putSerializable("fileType", fileType)
            }
    }

    companion object {
        fun actionTrimFragmentToAudioFragment(croppedMedia: String, fileType: FileType): NavDirection =
            ActionTrimFragmentToAudioFragment(croppedMedia, fileType)
    }
}
