package com.valvimex.ui.media

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavArgsLazy
import base.BaseTimelineFragment
import base.TimelineArgs
import com.aghajari.axvideotimelineview.AXVideoTimelineView
import com.valvimex.model.FileType
import app.media.binding.TimelineEditorBinding
import ids.LayoutIds
import ids.StringIds
import ids.ViewIds
import kotlinx.coroutines.launch
import util.ActivityUtils
import video.VideoTrimmer
import java.io.File

class TrimFragment : BaseTimelineFragment<TimelineEditorBinding>(LayoutIds.fragmentTrim),
    MediaPlayer.OnSeekCompleteListener {

    private val viewModel: TimelineArgs by NavArgsLazy(TimelineArgs::class, TrimFragmentArgumentsProvider(this))
    private var player: ExoPlayer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startPlayback()
        binding.playButton.setOnClickListener {
            startTrim()
        }
        binding.pauseButton.setOnClickListener {
            componentActivity()?.onBackPressed()
        }
    }

    private fun startPlayback(position: Int = 0) {
        if (ActivityUtils.isActivityAlive(activity).not())
            return
        // Each call builds a new ExoPlayer and replaces the reference in player.
        val currentPlayer = ExoPlayer.Builder(activity!!).build()
        binding.playerView.player = currentPlayer
        binding.playerView.controllerShowTimeoutMs = 1500
        val mediaItem = MediaItem.fromUri(viewModel.filePath)
        currentPlayer.setMediaItem(mediaItem)
        // The seek is queued before prepare, so playback starts at position (milliseconds) once
        // ready.
        currentPlayer.seekTo(position.toLong())
        currentPlayer.prepare()
        currentPlayer.playWhenReady = true
        player = currentPlayer
    }

    // region Timeline

    override fun getTimeLineView(): AXVideoTimelineView = binding.timeLine

    override fun getDifferenceText(): TextView = binding.txtDifference

    override fun getDurationText(): TextView = binding.txtDuration

    override fun getMediaFilePath(): String = viewModel.filePath

    /**
     * Before the player exists this reports 0 for both duration and position.
     */
    override fun getDuration(): Long = player?.duration ?: 0

    override fun getCurrentPosition(): Int = player?.currentPosition?.toInt() ?: 0

    override fun pausePlayer() {
        player?.pause()
    }

    override fun seekPlayer(position: Int) {
        // Seeking also resumes playback so the preview plays from the new timeline position.
        player?.seekTo(position.toLong())
        player?.play()
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        mp?.pause()
        mp?.start()
    }

    // endregion

    private fun startTrim() {
        binding.mProgress.visibility = View.VISIBLE
        binding.playButton.isEnabled = false
        val range = trimRange()
        // An empty range aborts the trim
        if (range.first == 0L && range.second == 0L) {
            binding.mProgress.visibility = View.GONE
            binding.playButton.isEnabled = true
            return
        }
        // Playback is paused before trimming so the preview does not keep running while the file
        // is being processed.
        pausePlayer()
        VideoTrimmer.trim(activity, range.first, range.second, File(viewModel.filePath),
            {
                // Progress text may arrive off the main thread, so it is posted through
                // lifecycleScope and dropped once the view's context is gone.
                lifecycleScope.launch {
                    if (ActivityUtils.isContextAlive(view?.context).not())
                        return@launch
                    binding.headerBinding.messageText.text = it
                }
            },
            {
                lifecycleScope.launch {
                    // The result is ignored if the fragment has been detached, since binding and
                    // navigation need a live fragment.
                    if (ActivityUtils.isFragmentAlive(this@TrimFragment).not())
                        return@launch
                    // A null file means the trim failed: show the error text, hide the animation
                    // and offer a retry that goes back.
                    if (it == null) {
                        binding.headerBinding.messageText.setText(StringIds.error)
                        binding.headerBinding.progressAnim.visibility = View.GONE
                        binding.headerBinding.btnTryAgain.visibility = View.VISIBLE
                    } else {
                        val action =
                            TrimFragmentDirections.actionTrimFragmentToAudioFragment(
                                it.absolutePath,
                                FileType.VIDEO
                            )
                        navigateTo(ViewIds.toAudioFragment, action)
                    }
                }
            })
        binding.headerBinding.btnTryAgain.setOnClickListener { activity?.onBackPressed() }
    }
}
