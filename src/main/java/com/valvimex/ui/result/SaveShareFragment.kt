/*
 * Plays an audio file passed as a navigation argument straight away and offers share targets for
 * it. A tap on a share target asks ListViewModel.loadFile for a file, then shares the file the
 * callback returns. The returned file is cached in outputFile and handed back to loadFile on later
 * taps.
 */
package com.valvimex.ui.result

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.navArgs
import app.ads.emoji.LayoutIds
import app.adapter.BaseItemAdapter
import app.adapter.ShareAppsAdapter
import app.args.ListViewModel
import args.SaveShareFragmentArgs
import app.media.binding.PlayerListBinding
import com.valvimex.model.ShareApps
import java.io.File

class SaveShareFragment :
    VideoResultFragment<PlayerListBinding>(LayoutIds.saveShare),
    BaseItemAdapter.ClickListener<ShareApps> {
    private val args: SaveShareFragmentArgs by navArgs<SaveShareFragmentArgs>()
    private val shareViewModel by viewModels<ListViewModel>()
    private var outputFile: File? = null

    override fun onItemClick(
        item: ShareApps,
        position: Int,
    ) {
        // The first tap passes a null outputFile; each later tap passes the file from the previous
        // callback.
        shareViewModel.loadFile(args.audio_file_path, outputFile) { file ->
            outputFile = file
            implementShare(item, file, true)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // With a lifecycle owner set, the layout's bound expressions can observe data from
        // shareViewModel and refresh automatically.
        binding.lifecycleOwner = this
        binding.viewModel = shareViewModel
        binding.itemList.adapter = ShareAppsAdapter(requireContext(), this)
        // Starts selected, matching the state ResultFragment sets when its result appears.
        binding.thumbnailImage.isSelected = true
        // No processing step comes first here; the player reads the argument path directly.
        initializePlayer(args.audio_file_path)
        binding.thumbnailImage.setOnClickListener(::onVolumeClick)
    }

    private fun onVolumeClick(view: View) {
        toggleMute()
    }

    override val volumeButton: ImageView get() = binding.thumbnailImage

    override val playerView: PlayerView get() = binding.playerView
}
