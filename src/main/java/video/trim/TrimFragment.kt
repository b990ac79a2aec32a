package video.trim

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.ads.emoji.ErrorMessages
import app.ui.ToastHelper
import com.aghajari.axvideotimelineview.AXVideoTimelineView
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import timeline.TimelineListener
import ui.BindingFragment
import utils.ActivityUtils

abstract class TrimFragment<T : ViewDataBinding>(layoutRes: Int) :
    BindingFragment<T>(layoutRes), TimelineListener {
    
    /**
     * Bound to the main looper, so progressRunnable runs on the UI thread and can touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    protected abstract val videoPath: String
    protected abstract val maxDuration: Long
    protected abstract val currentPosition: Int

    protected abstract val videoTimelineView: com.aghajari.axvideotimelineview.AXVideoTimelineView
    protected abstract val startTimeView: TextView
    protected abstract val endTimeView: TextView

    protected abstract fun seekTo(position: Int)
    protected abstract fun pausePlayback()

    // Checks if the selected range is invalid
    private fun isInvalidRange(start: Long, end: Long): Boolean {
        // toSeconds truncates, so 1999 ms counts as 1 second and 999 ms as 0, which is too short.
        val durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(end - start)
        
        // The selection must last at least one second
        val isDurationTooShort = durationInSeconds < 1 
        
        // Both boundaries must lie within maxDuration
        val isOutsideVideo = start > maxDuration || end > maxDuration
        
        // The range is invalid if:
        // 1. Start is after End
        // 2. The duration is too short
        // 3. Either boundary is outside the actual video length (maxDuration)
        return start > end || isDurationTooShort || isOutsideVideo
    }

    private fun updateLabels() {
        // leftProgress is taken as a fraction of maxDuration, e.g. 0.25 * 60000 = 15000 ms.
        val startMs = (maxDuration * videoTimelineView.leftProgress).toLong()
        val endMs = startMs + videoTimelineView.croppedDuration
        val totalSelectedDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(videoTimelineView.croppedDuration)
        // Positions are durations, so they are formatted without a time zone offset
        val sdf = SimpleDateFormat("mm:ss.SSS").apply { timeZone = TimeZone.getTimeZone("UTC") }
        
        startTimeView.text = getString(ErrorMessages.durationLabel, "$totalSelectedDurationSeconds")
        endTimeView.text = "${sdf.format(startMs)} - ${sdf.format(endMs)}"
        
        // Moves playback to the selection start whenever either handle moves.
        seekTo(startMs.toInt())
    }

    override fun onPositionChanged(position: Long) { }
    override fun onDraggingChanged(dragging: Boolean) { }
    override fun onLeftProgressChanged(progress: Float) {
        updateLabels()
    }
    override fun onProgressChanged(progress: Float) { }
    override fun onRightProgressChanged(progress: Float) {
        updateLabels()
    }

    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // Once the activity or fragment is gone, the runnable stops re-posting itself and the
            // loop ends.
            if (ActivityUtils.isValid(activity) && ActivityUtils.isFragmentAlive(this@TrimFragment)) {
                val startPos = (maxDuration * videoTimelineView.leftProgress).toLong()
                val duration = videoTimelineView.croppedDuration

                // Near the end of the selection, loop back to the start point.
                if ((startPos + duration).toInt() - currentPosition <= 300) {
                    Log.d("TrimFragment_", "runnable -> start again")
                    seekTo(startPos.toInt())
                }
                
                // Polls every 300 ms; onDestroyView removes any pending post.
                handler.postDelayed(this, 300)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        videoTimelineView.setVideoPath(videoPath)
        videoTimelineView.setListener(this)
        // Starts the polling loop after the timeline has its path and listener.
        handler.post(progressRunnable)
    }
    
    override fun onStop() {
        super.onStop()
        pausePlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(progressRunnable)
    }

    /**
     * Returns start and end range.
     * Returns (0, 0) and shows a message if the range is invalid.
     */
    protected fun getTrimRange(): Pair<Long, Long> {
        val start = (maxDuration * videoTimelineView.leftProgress).toLong()
        var end = start + videoTimelineView.croppedDuration

        // Clamps an end past the video, e.g. start 59000 + 2000 with maxDuration 60000 gives end
        // 60000.
        if (end > maxDuration) {
            end = maxDuration
        }

        // The one-second minimum is checked after clamping, e.g. 59500 to 60000 is rejected.
        if (isInvalidRange(start, end)) {
            ToastHelper.showToast(activity, ErrorMessages.invalidRange)
            // Callers receive (0, 0) for an invalid range and must check for it.
            return Pair(0L, 0L)
        }

        return Pair(start, end)
    }
}
