// Stands in for CameraX's ProcessCameraProvider (camera-lifecycle, not served): the device's
// camera is the image files that the run names, -Dcamera=<image>,<image>,... (read when frames
// start). They play in turn, each for one second at ten frames a second, then from the first
// again, on every lens; a camera started again after all was unbound begins at the first image.
// Frames go, on the main thread, to the use cases bound to a lifecycle that is started; a
// destroyed lifecycle's use cases are unbound. Without the setting the device has no camera.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.io.File

class ProcessCameraProvider private constructor() {
    private val bound = LinkedHashMap<UseCase, LifecycleOwner>()
    private val handler = Handler(Looper.getMainLooper())
    private var files = ""
    private var frames: List<Bitmap> = emptyList()
    private var frameCount = 0

    private val observer = LifecycleEventObserver { owner, event ->
        if (event == Lifecycle.Event.ON_DESTROY) bound.values.removeAll { it === owner }
        restart()
    }

    private val nextFrame = object : Runnable {
        override fun run() {
            val started = bound.filterValues { it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }.keys
            if (started.isEmpty() || frames.isEmpty()) return
            val frame = frames[frameCount++ / FRAMES_PER_IMAGE % frames.size]
            started.forEach { it.onFrame(frame) }
            handler.postDelayed(this, FRAME_MILLIS)
        }
    }

    /**
     * The lens is ignored, so any selector has a camera once files are set, unlike CameraX.
     */
    fun hasCamera(cameraSelector: CameraSelector): Boolean = cameraFiles().isNotEmpty()

    /**
     * This returns nothing, where CameraX returns the bound Camera.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?) {
        require(hasCamera(cameraSelector)) { "No available camera can be found" }
        if (bound.isEmpty()) frameCount = 0
        useCases.filterNotNull().forEach { bound[it] = lifecycleOwner }
        lifecycleOwner.lifecycle.addObserver(observer)
        restart()
    }

    fun unbind(vararg useCases: UseCase?) {
        useCases.forEach { bound.remove(it) }
    }

    fun unbindAll() = bound.clear()

    private fun restart() {
        if (files != System.getProperty("camera", "")) {
            files = System.getProperty("camera", "")
            frames = cameraFiles().mapNotNull { File(it).takeIf(File::isFile)?.readBytes()?.let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } }
        }
        handler.removeCallbacks(nextFrame)
        handler.postDelayed(nextFrame, FRAME_MILLIS)
    }

    private fun cameraFiles() = System.getProperty("camera", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }

    companion object {
        private const val FRAME_MILLIS = 100L
        private const val FRAMES_PER_IMAGE = 10
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}
