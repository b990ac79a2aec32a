package com.valvimex.ui.camera

import android.os.Bundle
import com.valvimex.R
import navigation.NavDirection

/**
 * The ways on from the camera: a photo to the crop ("path"), a video to the trim ("filePath").
 */
class CameraFragmentDirections private constructor() {
    private data class Action(override val actionId: Int, val key: String, val path: String) : NavDirection {
        override val arguments: Bundle
            get() = Bundle().apply { putString(key, path) }
    }

    companion object {
        fun imagePreview(path: String): NavDirection = Action(R.id.imagePreview, "path", path)

        fun videoPreview(filePath: String): NavDirection = Action(R.id.videoPreview, "filePath", filePath)
    }
}
