// Stands in for CameraX's UseCase (camera-core, not served): what is bound to the camera. The
// stand-in camera (androidx.camera.lifecycle.ProcessCameraProvider) hands every frame to each use
// case bound to a started lifecycle; a capture use case keeps the latest frame the same way.
package androidx.camera.core

import android.graphics.Bitmap

abstract class UseCase {
    /** Receives one camera frame (upright, as the image file holds it) on the main thread. */
    abstract fun onFrame(frame: Bitmap)
}
