package com.valvimex.ui.camera

import com.valvimex.R
import com.valvimex.ui.media.MediaFragmentDirections
import navigation.NavDirection

/**
 * The ways on from the camera: a photo to the crop ("path"), a video to the trim ("filePath").
 */
class CameraFragmentDirections private constructor() {
    companion object {
        /**
         * Reuses the media list's Action, so a photo carries "path" and a video "filePath", the
         * same keys as from the media list.
         */
        fun imagePreview(path: String): NavDirection = MediaFragmentDirections.Action(R.id.imagePreview, "path", path)

        fun videoPreview(filePath: String): NavDirection = MediaFragmentDirections.Action(R.id.videoPreview, "filePath", filePath)
    }
}
