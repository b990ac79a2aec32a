package com.valvimex.ui.media

import android.os.Bundle
import com.valvimex.R
import navigation.NavDirection

/**
 * The ways out of the media list: a picked image to the crop ("path"), a picked or downloaded
 * video to the trim ("filePath"), and the camera.
 */
class MediaFragmentDirections private constructor() {
    /** An action that carries at most one path; the camera's directions use it too. */
    internal data class Action(
        override val actionId: Int,
        val key: String? = null,
        val path: String? = null
    ) : NavDirection {
        override val arguments: Bundle
            get() = Bundle().apply { if (key != null) putString(key, path) }
    }

    companion object {
        /**
         * The crop screen reads its image under "path", the same key the camera uses for a photo.
         */
        fun actionMediaFragmentToCropFragment(path: String): NavDirection =
            Action(R.id.action_mediaFragment_to_cropFragment, "path", path)

        fun actionMediaFragmentToTrimFragment(filePath: String): NavDirection =
            Action(R.id.action_mediaFragment_to_trimFragment, "filePath", filePath)

        /**
         * The camera takes no arguments, so key and path stay null.
         */
        fun actionMediaFragmentToCameraFragment(): NavDirection =
            Action(R.id.action_mediaFragment_to_cameraFragment)
    }
}
