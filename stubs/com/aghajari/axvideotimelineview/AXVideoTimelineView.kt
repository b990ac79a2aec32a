// Stands in for com.aghajari.axvideotimelineview.AXVideoTimelineView (the video timeline view, not
// served): the view type the trim screen's binding holds; it draws nothing yet (the trim screen comes
// later).
package com.aghajari.axvideotimelineview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AXVideoTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
