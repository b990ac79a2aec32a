// Stands in for androidx.camera.view.PreviewView (CameraX view, not served): shows each frame of
// the Preview that its surface provider is given to, filling the view (centre crop).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val frameView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    val surfaceProvider = Preview.SurfaceProvider { frame -> frameView.setImageBitmap(frame) }

    init {
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
