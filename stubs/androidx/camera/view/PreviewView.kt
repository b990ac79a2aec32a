// Stands in for androidx.camera.view.PreviewView (CameraX view, not served): the view type the
// camera screen's binding holds; it shows nothing yet (the camera screen comes later).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
