/*
 * Plays a chosen audio file on a waveform view, lets the user pick a time range on a timeline,
 * cuts that range into a new file and then opens a result screen. The base fragment drives the
 * timeline and the time labels through the overridden properties, and this class feeds those
 * properties from a WaveTrimmer. That trimmer is created only after the record-audio permission is
 * granted. Pressing play pauses playback, waits for the activity to be ready, then hands the range
 * to AudioCutter. AudioCutter's two callbacks report progress text and the finished file back
 * through the fragment's lifecycle scope.
 */
package com.valvimex.ui.audio

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import video.trim.TrimFragment as AudioPlayerFragment
import app.media.binding.PlayerContentBinding as AudioTrimBinding
import com.aghajari.axvideotimelineview.AXVideoTimelineView
import com.valvimex.EmojiSoundsActivity
import ids.LayoutIds
import ids.StringIds
import ids.ViewIds
import java.io.File
import kotlinx.coroutines.launch
import app.media2.AudioProcessor as AudioCutter
import app.media2.WavePlayer as WaveTrimmer
import app.util.PermissionHelper
import navargs.AudioTrimFragmentArgs as AudioTrimArgs
import utils.ActivityUtils

class AudioTrimFragment : AudioPlayerFragment<AudioTrimBinding>(LayoutIds.audio_trim) {

    private val args: AudioTrimArgs by navArgs()

    private var trimmer: WaveTrimmer? = null

    override val videoPath: String
        get() = args.audioFilePath

    override val videoTimelineView: AXVideoTimelineView
        get() = binding.timeLine

    override val startTimeView: TextView
        get() = binding.txtDiff

    override val endTimeView: TextView
        get() = binding.txtDuration

    /**
     * Until initTrimmer has run, trimmer is null, so this and currentPosition both report 0 and
     * the base class sees a zero-length track.
     */
    override val maxDuration: Long
        get() = trimmer?.duration?.toLong() ?: 0L

    override val currentPosition: Int
        get() = trimmer?.currentPosition ?: 0

    override fun pausePlayback() {
        trimmer?.pause()
    }

    override fun seekTo(time: Int) {
        trimmer?.seekTo(time)
    }

    /**
     * Releasing after super.onDestroy frees the player even when the user leaves without trimming.
     */
    override fun onDestroy() {
        super.onDestroy()
        trimmer?.release()
    }

    override fun onResume() {
        super.onResume()
        trimmer?.resume()
    }

    override fun onStop() {
        super.onStop()
        trimmer?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The trimmer is built inside the permission callback, so until it fires every
        // trimmer?.call in this class does nothing.
        PermissionHelper.requestPermissionsAndRun(activity, { initTrimmer() }, "android.permission.RECORD_AUDIO")

        binding.btnPlay.setOnClickListener { clicked -> onPlayClicked(view, clicked) }
        binding.btnBack.setOnClickListener(::onBackClicked)
        binding.includeProgress.btnTryAgain.setOnClickListener(::onNavigateUpClicked)
    }

    private fun initTrimmer() {
        // The permission result can arrive after the view is gone, and checking the binding's
        // context keeps a player from being built for a destroyed view.
        if (!ActivityUtils.isContextValid(bindingOrNull?.root?.context)) {
            return
        }
        (activity as? EmojiSoundsActivity)?.setNavigationVisible(false)

        val waveTrimmer = WaveTrimmer(activity, binding.waveView)
        waveTrimmer.play(args.audioFilePath)

        binding.txtFileName.text = args.fileName
        trimmer = waveTrimmer
    }

    private fun onPlayClicked(root: View, clicked: View) {
        trimmer?.pause()
        // Trimming waits until the activity reports ready. If emojiSoundsActivity is null, nothing
        // runs and playback stays paused.
        emojiSoundsActivity?.runWhenReady {
            startTrim(root, clicked)
        }
    }

    private fun startTrim(root: View, clicked: View) {

        trimmer?.resume()

        binding.mProgress.isVisible = true
        binding.btnPlay.isEnabled = false
        // getTrimRange comes from the base class. A start and end of 0 and 0 count as no
        // selection, for example while maxDuration is still 0.
        val timeRange = getTrimRange()

        if (timeRange.first == 0L && timeRange.second == 0L) {
            // an empty range has nothing to trim
            binding.mProgress.isVisible = false
            binding.btnPlay.isEnabled = true

            return
        }
        // The player is released only once a real range exists. In the empty case above, it stays
        // usable.
        trimmer?.release()

        // The range's first value is passed as the start and its second as the end, in the units
        // getTrimRange returns.
        AudioCutter.trimAudio(
            clicked.context,
            File(args.audioFilePath),
            timeRange.first,
            timeRange.second,
            ProgressCallback(this, root),
            TrimFileCallback(this, root)
        )
    }

    private fun onBackClicked(root: View) {
        activity?.onBackPressed()
    }

    private fun onNavigateUpClicked(root: View) {
        activity?.onBackPressed()
    }

    /**
     * Each callback holds the fragment and the root view and switches onto lifecycleScope before
     * touching views. The context check drops updates that arrive after the view is gone.
     */
    private class ProgressCallback(
        private val fragment: AudioTrimFragment,
        private val root: View
    ) : (String) -> Unit {
        override fun invoke(process: String) {

            fragment.lifecycleScope.launch {
                if (!ActivityUtils.isContextValid(root.context)) {
                    return@launch
                }
                fragment.binding.includeProgress.statusText.text = process
            }
        }
    }

    private class TrimFileCallback(
        private val fragment: AudioTrimFragment,
        private val root: View
    ) : (File?) -> Unit {
        override fun invoke(newFile: File?) {
            onFileReady(newFile)
        }

        private fun onFileReady(newFile: File?) {

            fragment.lifecycleScope.launch {
                if (!ActivityUtils.isContextValid(root.context)) {
                    return@launch
                }

                // A null file means the cut failed. The status shows the failure text, the spinner
                // hides, and try-again appears, which only goes back.
                if (newFile == null) {

                    fragment.binding.includeProgress.statusText.setText(StringIds.trimFailed)
                    fragment.binding.includeProgress.progressAnim.isVisible = false
                    fragment.binding.includeProgress.btnTryAgain.isVisible = true

                } else {
                    // On success, the new file's path is sent together with the cropped media path
                    // and file type that arrived in this screen's own arguments.
                    fragment.navigate(
                        ViewIds.resultDestination,
                        AudioTrimFragmentDirections.actionAudioTrimFragmentToResultFragment(
                            newFile.absolutePath,
                            fragment.args.croppedMediaPath,
                            fragment.args.fileType
                        )
                    )
                }
            }
        }
    }
}
