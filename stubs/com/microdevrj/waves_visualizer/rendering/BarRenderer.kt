// Stands in for the waves visualizer library's bar renderer and its customization (see WaveView).
package com.microdevrj.waves_visualizer.rendering

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import render.Renderer

/** How the bars look; changes show after applyCustomization. */
class BarCustomize {
    enum class Alignment { TOP, CENTER, BOTTOM }

    var style: Paint.Style = Paint.Style.FILL
    var color: Int = Color.DKGRAY
    var alignment = Alignment.BOTTOM
    var barWidth = 8f
    var gap = 4f
    /** The tallest a bar gets, in pixels (the view's height caps it too). */
    var maxHeight = 200f
}

/**
 * One bar per level across the view's width; each drawn level moves toward its input at
 * [SPEED] levels a second, and a silent bar still shows as a line.
 */
class BarRenderer : Renderer<BarCustomize> {
    private val customize = BarCustomize()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var target = FloatArray(0)
    private var levels = FloatArray(0)

    /** The view's width, in pixels. */
    var width = 0

    init {
        applyCustomization()
    }

    override fun customization(): BarCustomize = customize

    override fun applyCustomization() {
        paint.style = customize.style
        paint.color = customize.color
        paint.strokeWidth = 2f
    }

    override fun rate(): Int = (width / (customize.barWidth + customize.gap)).toInt().coerceAtLeast(1)

    override fun setInput(levels: FloatArray) {
        target = levels.copyOf()
    }

    override fun setProgress(progress: Double) {
        val step = (progress * SPEED).toFloat().coerceAtLeast(0f)
        val next = FloatArray(target.size) { i -> levels.getOrElse(i) { 0f } }
        for (i in next.indices) {
            next[i] = if (next[i] < target[i]) minOf(target[i], next[i] + step) else maxOf(target[i], next[i] - step)
        }
        levels = next
    }

    fun draw(canvas: Canvas, height: Int) {
        val count = rate()
        val tallest = minOf(customize.maxHeight, height.toFloat())
        for (i in 0 until count) {
            val bar = maxOf(2f, levels.getOrElse(i) { 0f } * tallest)
            val left = i * (customize.barWidth + customize.gap) + customize.gap / 2
            val top = when (customize.alignment) {
                BarCustomize.Alignment.TOP -> 0f
                BarCustomize.Alignment.CENTER -> (height - bar) / 2
                BarCustomize.Alignment.BOTTOM -> height - bar
            }
            canvas.drawRect(left, top, left + customize.barWidth, top + bar, paint)
        }
    }

    private companion object {
        const val SPEED = 4.0
    }
}
