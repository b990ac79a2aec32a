/*
 * Plays the video at the navigation argument's path in an ExoPlayer and lets the inherited
 * timeline read its duration and position and seek it. It also starts a trim of the chosen range,
 * which ends in either an error header or navigation to the audio fragment with the trimmed file.
 * The nullable player field is shared state: startPlayback sets it and onDestroyView releases and
 * clears it. While it is null, every player-backed getter returns 0.
 */
package com.valvimex.ui.media

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavArgsLazy
import video.trim.TrimFragment as BaseTimelineFragment
import base.TimelineArgs
import com.aghajari.axvideotimelineview.AXVideoTimelineView
import com.valvimex.model.FileType
import app.media.binding.TimelineEditorBinding
import ids.LayoutIds
import ids.StringIds
import ids.ViewIds
import kotlinx.coroutines.launch
import utils.ActivityUtils
import app.media2.AudioProcessor as VideoTrimmer
import java.io.File

class TrimFragment : BaseTimelineFragment<TimelineEditorBinding>(LayoutIds.fragmentTrim),
    MediaPlayer.OnSeekCompleteListener {

    /**
     * The arguments are read on first access through the provider, which throws if the fragment
     * has no arguments Bundle.
     */
    private val args: TimelineArgs by NavArgsLazy(TimelineArgs::class, TrimFragmentArgumentsProvider(this))
    private var player: ExoPlayer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startPlayback()
        binding.playButton.setOnClickListener {
            startTrim()
        }
        binding.pauseButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * The position is in milliseconds. If the activity is not valid, no player is built, so player
     * stays null.
     */
    private fun startPlayback(position: Int = 0) {
        if (ActivityUtils.isValid(activity).not())
            return
        // Each call builds a new ExoPlayer and replaces the reference in player; onDestroyView
        // releases it.
        val currentPlayer = ExoPlayer.Builder(activity!!).build()
        binding.playerView.player = currentPlayer
        binding.playerView.controllerShowTimeoutMs = 1500
        val mediaItem = MediaItem.fromUri(args.filePath)
        currentPlayer.setMediaItem(mediaItem)
        currentPlayer.seekTo(position.toLong())
        currentPlayer.prepare()
        // Playback starts by itself once preparation finishes, so no separate play call is needed.
        currentPlayer.playWhenReady = true
        player = currentPlayer
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        // Clearing the field makes the timeline getters return 0 instead of reading a released
        // player.
        player = null
    }

    // region Timeline

    override val videoTimelineView: AXVideoTimelineView get() = binding.timelineView

    override val startTimeView: TextView get() = binding.titleText

    override val endTimeView: TextView get() = binding.subtitleText

    override val videoPath: String get() = args.filePath

    override val maxDuration: Long get() = player?.duration ?: 0

    override val currentPosition: Int get() = player?.currentPosition?.toInt() ?: 0

    override fun pausePlayback() {
        player?.pause()
    }

    override fun seekTo(position: Int) {
        // Playback resumes after the seek; for example, seekTo(5000) continues from 5 s.
        player?.seekTo(position.toLong())
        player?.play()
    }

    /**
     * A null player is ignored; otherwise the player is paused and then restarted.
     */
    override fun onSeekComplete(mp: MediaPlayer?) {
        mp?.pause()
        mp?.start()
    }

    // endregion

    private fun startTrim() {
        // The header is shown and the button disabled before the range check, so a trim in
        // progress cannot be started twice. Both changes are undone if the range is empty.
        binding.headerBinding.root.visibility = View.VISIBLE
        binding.playButton.isEnabled = false
        val range = getTrimRange()
        // An empty range aborts the trim
        if (range.first == 0L && range.second == 0L) {
            binding.headerBinding.root.visibility = View.GONE
            binding.playButton.isEnabled = true
            return
        }
        pausePlayback()
        // The first callback receives progress text and the second receives the result File or
        // null. Each launches on lifecycleScope, which runs on the main thread, before touching
        // views.
        VideoTrimmer.trimVideo(activity, range.first, range.second, File(args.filePath),
            {
                lifecycleScope.launch {
                    // Progress that arrives after the view's context is gone is dropped.
                    if (ActivityUtils.isContextValid(view?.context).not())
                        return@launch
                    binding.headerBinding.statusText.text = it
                }
            },
            {
                lifecycleScope.launch {
                    if (ActivityUtils.isFragmentAlive(this@TrimFragment).not())
                        return@launch
                    // A null result means the trim failed: the error is shown, the animation is
                    // hidden and the try-again button appears.
                    if (it == null) {
                        binding.headerBinding.statusText.setText(StringIds.error)
                        binding.headerBinding.progressAnim.visibility = View.GONE
                        binding.headerBinding.btnTryAgain.visibility = View.VISIBLE
                    } else {
                        // The trimmed file's absolute path is passed on, tagged as FileType.VIDEO.
                        val action =
                            TrimFragmentDirections.actionTrimFragmentToAudioFragment(
                                it.absolutePath,
                                FileType.VIDEO
                            )
                        navigate(ViewIds.toAudioFragment, action)
                    }
                }
            })
        // The listener is set on each trim start, and tapping it only goes back.
        binding.headerBinding.btnTryAgain.setOnClickListener { activity?.onBackPressed() }
    }
}
