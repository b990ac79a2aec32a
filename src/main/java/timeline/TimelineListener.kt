package timeline

/**
 * Told by the timeline view (AXVideoTimelineView.setListener) as its range handles and its play
 * position move; progresses are fractions of the media's length.
 */
interface TimelineListener {
    fun onPositionChanged(position: Long)
    fun onDraggingChanged(dragging: Boolean)
    /**
     * Progresses run from 0 to 1, and left and right are the range handles.
     */
    fun onLeftProgressChanged(progress: Float)
    fun onProgressChanged(progress: Float)
    fun onRightProgressChanged(progress: Float)
}
