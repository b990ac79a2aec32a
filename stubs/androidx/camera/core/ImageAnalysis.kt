// Stands in for CameraX's ImageAnalysis (camera-core, not served): each camera frame goes to the
// analyzer on its executor as an ImageProxy.
// As CameraX's default strategy (keep only the latest), frames that come while the last image is
// not yet closed are dropped, so an analyzer that never closes its images gets no more.
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class ImageAnalysis private constructor() : UseCase() {
    private var executor: Executor? = null
    private var analyzer: Analyzer? = null
    private val imageOpen = AtomicBoolean(false)

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    override fun onFrame(frame: Bitmap) {
        val analyzer = analyzer ?: return
        // Frames are dropped while an image is open; CameraX would hold the newest.
        if (!imageOpen.compareAndSet(false, true)) return
        val image = FrameImageProxy(frame) { imageOpen.set(false) }
        executor!!.execute { analyzer.analyze(image) }
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun build(): ImageAnalysis = ImageAnalysis()
    }
}
