/*
 * Lets the user choose a sound sample from a paged list or record one, then opens the audio trim
 * screen with the resulting file. Tapping a sample stores it, plays it and enables the action
 * button. Pressing the button downloads that sample and passes its local path and id on. A
 * finished recording skips the download and goes straight to trimming. The options menu opens the
 * audio gallery once media permissions are handled. All three paths forward this screen's
 * croppedMedia and fileType arguments unchanged.
 */
package com.valvimex.ui.audio

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import app.ads.emoji.ErrorMessages
import app.ads.emoji.LayoutIds
import resources.MenuIds
import app.ads.emoji.ViewIds
import app.adapter.BaseItemAdapter
import app.adapter.SampleAdapter
import app.media.binding.ListScreenContentBinding as ListScreenBinding
import app.media2.MediaFileUtils
import app.sounds.data.SamplePagingSource
import app.ui.ToastHelper
import utils.ActivityUtils
import app.util.PermissionHelper
import com.valvimex.EmojiSoundsActivity
import com.valvimex.model.FileType
import com.valvimex.model.Sample
import navargs.AudioFragmentArgs
import ui.BindingFragment as BaseFragment
import recorder.RecordSoundDialog
import samples.ModelState
import java.io.File

class AudioFragment : BaseFragment<ListScreenBinding>(LayoutIds.AUDIO), 
    RecordSoundDialog.RecordingListener,
    MenuProvider,
    BaseItemAdapter.ClickListener<Sample> {

    private val viewModel: ModelState by viewModels()
    private val args: AudioFragmentArgs by navArgs()
    /**
     * Set only by onItemClick; while it is null, pressing the action button does nothing.
     */
    private var selectedSample: Sample? = null
     /**
      * Plays the tapped sample's url through the recorder if one is returned, and brings the
      * action button to full opacity so a download can start.
      */
     override fun onItemClick(item: Sample, position: Int) {
        selectedSample = item
        getAudioRecorder()?.play(item.url)

        binding.actionButton.apply {
            isEnabled = true
            alpha = 1.0f
        }
    }
      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.setOnClickListener {
            RecordSoundDialog.show(activity, this)
        }

        val adapter = SampleAdapter(this, FileType.AUDIO)
        binding.recyclerView.adapter = adapter

        // The sounds list is observed for the view's lifetime, and each new page set is handed to
        // the adapter.
        viewModel.getSamples(SamplePagingSource.SampleType.SOUNDS).observe(viewLifecycleOwner) { pagingData ->
            adapter.submitData(lifecycle, pagingData)
        }

        binding.actionButton.setOnClickListener {
            selectedSample?.also { sample ->
                binding.layProgress.visibility = View.VISIBLE

                // The callback can arrive after the screen has gone, so the context is checked
                // before the binding is touched. A null or missing file hides the progress view
                // and shows a download-failed toast.
                MediaFileUtils.downloadFile(view.context, sample.url) { file ->
                    if (!ActivityUtils.isContextValid(view.context)) return@downloadFile

                    binding.layProgress.visibility = View.GONE
                    if (file?.exists() == true) {
                        val action =
                            AudioFragmentDirections.actionAudioFragmentToAudioTrimFragment(
                                file.absolutePath,
                                args.croppedMedia,
                                args.fileType,
                                selectedSample!!.id
                            )
                        navigate(ViewIds.AUDIO_FRAGMENT, action)
                    } else {
                        ToastHelper.showToast(activity, ErrorMessages.DOWNLOAD_FAILED)
                    }
                }
            }
        }

        binding.emptyState.message.setText(ErrorMessages.EMPTY_AUDIO)

        // Set up menu
        requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Recorder callback: the recorded file goes to the trim screen, with the default file name
     * string in the slot that otherwise carries a sample id.
     */
    override fun onRecordingSaved(audioFile: File) {
        val action = AudioFragmentDirections.actionAudioFragmentToAudioTrimFragment(
            audioFile.absolutePath,
            args.croppedMedia,
            args.fileType,
            getString(ErrorMessages.DEFAULT_FILE_NAME)
        )
        navigate(ViewIds.AUDIO_FRAGMENT, action)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(MenuIds.AUDIO_MENU, menu)
    }

    /**
     * Only the SELECT item is handled. Navigation to the gallery runs inside the permission
     * helper's callback, which is given the "audio" type. This method returns false in every case,
     * so the selection is never reported as consumed.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            ViewIds.SELECT -> {
                PermissionHelper.requestMediaPermissions(activity, {
                    (activity as? EmojiSoundsActivity)?.setAdsPaused(false)
                    val action = AudioFragmentDirections.actionAudioFragmentToGalleryAudioFragment(args.croppedMedia, args.fileType)
                    navigate(ViewIds.AUDIO_FRAGMENT, action)
                }, "audio")
            }
        }
        return false
    }
}
