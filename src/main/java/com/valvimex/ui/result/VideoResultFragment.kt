/*
 * Base fragment for result screens that play a video from a URL in a media3 ExoPlayer and let the
 * user save or share the file. Subclasses supply the PlayerView and volume button, then call
 * initializePlayer, toggleMute and implementShare. The one player instance is created in
 * initializePlayer, played on resume, paused on stop and released when the view is destroyed, so
 * initializePlayer has to run while the view exists. Saving goes through saveVideo, which tells
 * EmojiSoundsActivity that a save started and writes a time-stamped copy to the gallery.
 */
package com.valvimex.ui.result

import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import ui.BindingFragment as BaseFragment
import utils.ActivityUtils
import app.ui.handlePopupAndRedirect
import app.util.ImageFileHelper
import app.util.ShareHelper
import com.valvimex.EmojiSoundsActivity
import com.valvimex.R
import com.valvimex.model.ShareApps
import java.io.File

abstract class VideoResultFragment<T : ViewDataBinding>(
    contentLayoutId: Int
) : BaseFragment<T>(contentLayoutId) {
    /**
     * Kept across lifecycle callbacks; null before initializePlayer runs and after onDestroyView.
     */
    private var player: ExoPlayer? = null


    protected abstract val playerView: PlayerView


    protected abstract val volumeButton: ImageView


    private fun saveVideoOnGranted(filePath: File) {
        saveVideo(filePath.absolutePath)
    }

    private fun saveVideoAndClose(filePath: File) {
        saveVideo(filePath.absolutePath)
        // Unlike saveVideoOnGranted, this also reports the save as finished to the activity.
        emojiSoundsActivity?.onSaveFinished()
    }

    private fun shareVideoOnGranted(filePath: File) {
        ShareHelper.shareFile(requireActivity(), filePath.absolutePath)
    }

    private fun shareVideoOnGrantedAlt(filePath: File) {
        ShareHelper.shareFile(requireActivity(), filePath.absolutePath)
    }

    /**
     * Does nothing without a valid activity or a URL. Otherwise it replaces any earlier player,
     * binds the new one to playerView and starts playback once the player is ready.
     */
    protected fun initializePlayer(url: String?, autoShowController: Boolean = true) {
        if (!ActivityUtils.isValid(activity) || url == null) return
        // Releasing first keeps a repeated call from leaving the previous player unreleased.
        player?.release()
        val exoPlayer = ExoPlayer.Builder(activity!!).build()
        playerView.player = exoPlayer
        // The controller hides after 1500 ms without interaction.
        playerView.controllerShowTimeoutMs = 1500
        playerView.controllerAutoShow = autoShowController
        val mediaItem = MediaItem.fromUri(url)
        // With auto-show off, the listener hides the controller once playback reaches the ready
        // state.
        if (!autoShowController) {
            exoPlayer.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        playerView.hideController()
                    }
                }
            })
        }
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.setPlayWhenReady(true)
        player = exoPlayer
    }


    override fun onResume() {
        super.onResume()
        player?.play()
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released together with the view. Setting the field to null keeps onResume
        // and toggleMute from touching the released instance.
        player?.release()
        player = null
    }

    private fun saveVideo(savePath: String) {
        (activity as? EmojiSoundsActivity)?.onSaveStarted()
        // For example, app name App at currentTimeMillis 1000 gives App_1000.mp4.
        val newVideoName =
            "${getString(R.string.app_name)}_${System.currentTimeMillis()}.mp4"
        ImageFileHelper.saveVideoToGallery(
            requireActivity(),
            savePath,
            getString(R.string.app_name),
            newVideoName
        )
    }

    /**
     * The button's selected state doubles as the sound-on flag: selected sets volume 1 and
     * unselected mutes. Without a player only the button flips.
     */
    protected fun toggleMute() {
        volumeButton.isSelected = !volumeButton.isSelected
        if (volumeButton.isSelected) {
            player?.setVolume(1f)
        } else {
            player?.setVolume(0f)
        }
    }

    /**
     * Routes a ShareApps choice for filePath. WhatsApp, Facebook and Instagram get a share aimed
     * at their package, SAVE saves to the gallery, MORE opens a general share, and any other value
     * is ignored.
     */
    protected fun implementShare(
        item: ShareApps,
        filePath: File?,
        needsAltShare: Boolean? = false
    ) {
        // Returns silently when the activity is gone or no file was produced.
        if (!ActivityUtils.isValid(activity) || filePath == null) return
        when (item) {
            ShareApps.WHATSAPP,
            ShareApps.FACEBOOK,
            ShareApps.INSTAGRAM -> {
                ShareHelper.shareFileWithPackage(requireActivity(), filePath.absolutePath, item.packageName)
            }

            ShareApps.SAVE -> {
                // When needsAltShare is true only the popup handler's callbacks act; otherwise the
                // file is saved here right away and the save is reported finished.
                if (needsAltShare == true) {
                    (requireActivity() as EmojiSoundsActivity).handlePopupAndRedirect(
                        {
                            saveVideoOnGranted(filePath)
                        }
                    ) {
                        saveVideoAndClose(filePath)
                    }
                    return
                }
                saveVideo(filePath.absolutePath)
                emojiSoundsActivity?.onSaveFinished()
            }

            ShareApps.MORE -> {
                // When needsAltShare is true only the popup handler's callbacks share; otherwise
                // the share sheet is opened directly.
                if (needsAltShare == true) {
                    (requireActivity() as EmojiSoundsActivity).handlePopupAndRedirect(
                        {
                            shareVideoOnGranted(filePath)
                        }
                    ) {
                        shareVideoOnGrantedAlt(filePath)
                    }
                    return
                }
                ShareHelper.shareFile(requireActivity(), filePath.absolutePath)
            }

            else -> {}
        }
    }
}
