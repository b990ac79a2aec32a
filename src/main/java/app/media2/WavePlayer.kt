/*
 * Plays one audio file at a time with MediaPlayer and feeds its audio session to a waveform
 * visualizer drawing into the given WaveView. The constructor styles the bars and binds the view
 * to the controller. Each play replaces any earlier player, and onPrepared attaches the visualizer
 * to the new session. The class itself listens for the player's prepared, completion and
 * seek-complete events.
 */
package app.media2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import app.ads.emoji.ErrorMessages
import app.ui.ToastHelper
import com.microdevrj.waves_visualizer.rendering.BarCustomize
import com.microdevrj.waves_visualizer.rendering.WaveView
import wave.WaveController

class WavePlayer(private val context: Context?, private val waveView: WaveView) : MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    private var pendingSeek = 0
    private var mediaPlayer: MediaPlayer? = null
    private val visualizer = WaveController(0, 1)

    init {
        configureBars()
        visualizer.setChannel(0, waveView)
    }

    /**
     * The cast needs the view's renderer to use BarCustomize; any other renderer throws
     * ClassCastException.
     */
    private fun configureBars() {
        // Stroked black bars, centred
        val options = waveView.renderer.customization() as BarCustomize
        options.style = Paint.Style.STROKE
        options.color = Color.BLACK
        options.alignment = BarCustomize.Alignment.CENTER
        options.barWidth = 10f
        options.gap = 12f
        options.maxHeight = 500f
        waveView.renderer.applyCustomization()
    }

    val currentPosition: Int
        get() = mediaPlayer?.currentPosition ?: 0

    fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    val duration: Int
        get() = mediaPlayer?.duration ?: 0

    fun play(filePath: String) {
        try {
            mediaPlayer?.release()
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(filePath)
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnSeekCompleteListener(this)
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: Exception) {
            // After a failure in setting the source, preparing or starting, no player remains, so
            // pause, resume and seeks have nothing to act on.
            mediaPlayer?.release()
            mediaPlayer = null
            ToastHelper.showToast(context, ErrorMessages.playbackFailed)
        }
    }

    fun pause() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                mediaPlayer?.pause()
            }
        }
    }

    fun seekTo(position: Int) {
        // The last requested position is kept for onCompletion to read.
        pendingSeek = position
        mediaPlayer?.seekTo(position)
    }

    fun resume() {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                mediaPlayer?.start()
            }
        }
    }


    override fun onCompletion(mp: MediaPlayer?) {
        // With no seek or a seek to 0 the finished player seeks to the start, and that seek's
        // onSeekComplete calls start(), so playback begins again in both branches.
        if (pendingSeek == 0) {
            mp?.seekTo(pendingSeek)
        } else {
            mp?.start()
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        // The visualizer is marked active only if start() left the player playing.
        visualizer.initVisualizer(mp.audioSessionId)
        mp.start()
        visualizer.setActive(mp.isPlaying)
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        // Every completed seek ends with start(), so seeking while paused resumes playback.
        mp?.pause()
        mp?.start()
    }
}
