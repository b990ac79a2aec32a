/*
 * Merges the cropped media with an audio track through AudioProcessor.combineMedia, shows progress
 * text while it runs, then plays and offers sharing of the merged file. Both processing callbacks
 * move onto lifecycleScope and wait for the started state before touching views. On success the
 * file is kept in outputFile for later share taps and the controls panel gives way to the player.
 * On failure the panel stays up with an error, and its retry button only navigates back.
 */
package com.valvimex.ui.result

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.navArgs
import app.ads.emoji.ErrorMessages
import app.ads.emoji.LayoutIds
import app.adapter.BaseItemAdapter
import app.adapter.ShareAppsAdapter
import app.args.ResultFragmentArgs
import app.media.binding.PlayerCardBinding
import app.media2.AudioProcessor
import com.valvimex.model.ShareApps
import kotlinx.coroutines.launch
import utils.ActivityUtils
import java.io.File

class ResultFragment :
    VideoResultFragment<PlayerCardBinding>(LayoutIds.resultFragment),
    BaseItemAdapter.ClickListener<ShareApps> {
    private val args: ResultFragmentArgs by navArgs<ResultFragmentArgs>()
    private var outputFile: File? = null
    override fun onItemClick(
        item: ShareApps,
        position: Int,
    ) {
        // outputFile stays null until onReady delivers an existing file, so a share tapped before
        // processing finishes passes null.
        implementShare(item, outputFile)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The merge starts on every onViewCreated call; nothing here caches or reuses an earlier
        // output.
        AudioProcessor.combineMedia(
            view.context,
            args.croppedMedia,
            args.audioFilePath,
            args.fileType,
            onProcess = { msg ->
                lifecycleScope.launch {
                    // UI updates run only once the fragment is at least started
                    lifecycle.withStarted {
                        // The callback runs after an async hop, so the context of the view
                        // captured here is rechecked before binding is touched.
                        if (ActivityUtils.isContextValid(view.context)) {
                            binding.controls.statusText.text = msg
                        }
                    }
                }
            },
            onReady = { file ->
                lifecycleScope.launch {
                    lifecycle.withStarted {
                        if (ActivityUtils.isContextValid(view.context)) {
                            // A null file and a path missing from disk are both treated as a
                            // failed merge and take the else branch.
                            if (file?.exists() == true) {
                                outputFile = file
                                showResult(outputFile)
                                Log.d("combineMediaAndAudio_", "onViewCreated: ${file.absolutePath} ")
                            } else {
                                binding.controls.run {
                                    statusText.setText(ErrorMessages.PROCESSING_FAILED)
                                    progressAnim.visibility = View.GONE
                                    btnTryAgain.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            },
        )

        binding.itemList.adapter = ShareAppsAdapter(requireContext(), this)
        binding.thumbnail.setOnClickListener(::onVolumeClick)
        // Retry does not rerun combineMedia; it leaves the screen through the activity's back
        // handling.
        binding.controls.btnTryAgain.setOnClickListener(::onBackClick)
    }

    private fun onVolumeClick(view: View) {
        toggleMute()
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun showResult(media: File?) {
        // Hiding the controls panel removes the status text and progress once playback can start.
        binding.controls.root.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        binding.thumbnail.isSelected = true
        initializePlayer(media?.absolutePath, true)
    }

    /**
     * The thumbnail that toggles mute is the same view marked selected in showResult.
     */
    override val volumeButton: ImageView get() = binding.thumbnail

    override val playerView: PlayerView get() = binding.playerView
}
