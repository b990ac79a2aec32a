// Stands in for CameraX's Preview (camera-core, not served): hands each camera frame to its
// surface provider (androidx.camera.view.PreviewView shows it).
package androidx.camera.core

import android.graphics.Bitmap

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }

    override fun onFrame(frame: Bitmap) {
        surfaceProvider?.onFrame(frame)
    }

    /** Where the preview goes; the stand-in hands over the frame itself instead of a surface. */
    fun interface SurfaceProvider {
        fun onFrame(frame: Bitmap)
    }

    class Builder {
        /** Frames come upright from the image files, so the rotation changes nothing. */
        fun setTargetRotation(rotation: Int): Builder = this

        fun build(): Preview = Preview()
    }
}
