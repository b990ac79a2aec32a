// Stands in for the waves visualizer library's WaveView (com.microdevrj.waves_visualizer, not
// served): a view that draws a wave channel's levels as bars, redrawn on each update.
package com.microdevrj.waves_visualizer.rendering

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import wave.WaveChannel
import wave.WaveParser

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), WaveChannel {

    override val renderer = BarRenderer()

    override val parser = WaveParser()

    /** May come from the ticking thread. */
    override fun update() {
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        renderer.width = w
    }

    override fun onDraw(canvas: Canvas) {
        renderer.draw(canvas, height)
    }
}
