// Stands in for com.aghajari.axvideotimelineview.AXVideoTimelineView (the video timeline view, not
// served): a range picker over a media file's length, with a left and a right handle to drag.
package com.aghajari.axvideotimelineview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import timeline.TimelineListener
import kotlin.math.abs

/**
 * The track spans the view's width; the range between the handles is filled. A touch takes the
 * nearer handle and drags it (the left one stays left of the right one); the listener hears the
 * new progress (a fraction of the length) and the dragging state. The length, in milliseconds, is
 * the duration the platform's MediaMetadataRetriever reports for the path (0 when it cannot tell).
 */
class AXVideoTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val trackPaint = Paint().apply { color = Color.parseColor("#FFBDBDBD") }
    private val rangePaint = Paint().apply { color = Color.parseColor("#FF6A1B9A") }
    private val handlePaint = Paint().apply { color = Color.parseColor("#FF212121") }
    private val handleWidth = 12 * resources.displayMetrics.density

    private var listener: TimelineListener? = null
    private var videoLength = 0L
    private var draggingLeft: Boolean? = null

    var leftProgress = 0f
        private set
    private var rightProgress = 1f

    /** The length of the selected range, in milliseconds. */
    val croppedDuration: Long
        get() = ((rightProgress - leftProgress) * videoLength).toLong()

    fun setVideoPath(path: String) {
        val retriever = MediaMetadataRetriever()
        videoLength = try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
        leftProgress = 0f
        rightProgress = 1f
        invalidate()
    }

    fun setListener(listener: TimelineListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val track = width - 2 * handleWidth
        val left = handleWidth + track * leftProgress
        val right = handleWidth + track * rightProgress
        canvas.drawRect(handleWidth, 0f, width - handleWidth, height.toFloat(), trackPaint)
        canvas.drawRect(left, 0f, right, height.toFloat(), rangePaint)
        canvas.drawRect(left - handleWidth, 0f, left, height.toFloat(), handlePaint)
        canvas.drawRect(right, 0f, right + handleWidth, height.toFloat(), handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val track = width - 2 * handleWidth
        if (track <= 0) return false
        val progress = ((event.x - handleWidth) / track).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                draggingLeft = abs(progress - leftProgress) <= abs(progress - rightProgress)
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onDraggingChanged(true)
                move(progress)
            }
            MotionEvent.ACTION_MOVE -> move(progress)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                move(progress)
                draggingLeft = null
                listener?.onDraggingChanged(false)
            }
        }
        return true
    }

    private fun move(progress: Float) {
        when (draggingLeft) {
            true -> {
                leftProgress = progress.coerceAtMost(rightProgress)
                listener?.onLeftProgressChanged(leftProgress)
            }
            false -> {
                rightProgress = progress.coerceAtLeast(leftProgress)
                listener?.onRightProgressChanged(rightProgress)
            }
            null -> return
        }
        invalidate()
    }
}
