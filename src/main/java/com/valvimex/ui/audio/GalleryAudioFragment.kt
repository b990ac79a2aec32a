/*
 * Lists the device's audio files in a recycler, plays a tapped one through the activity's audio
 * player, and on the action button copies that item to a temporary file and opens the trim screen
 * with it. selectedMedia links the two steps, because a click stores only items that have a uri.
 */
package com.valvimex.ui.audio

import app.adapter.BaseItemAdapter
import app.adapter.GalleryAdapter as AudioMediaAdapter
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.media.binding.RecyclerButtonBinding
import com.valvimex.model.FileType
import com.valvimex.model.GalleryMedia
import ids.LayoutIds
import ids.ViewIds
import app.media2.MediaFileUtils.copyUriToTempFile as uriToFile
import app.media2.MediaFileUtils.getAudioFiles as queryAudio
import navargs.GalleryAudioFragmentArgs as GalleryAudioArgs
import ui.BindingFragment as MediaListFragment

class GalleryAudioFragment :
    MediaListFragment<RecyclerButtonBinding>(LayoutIds.recycler_button),
    BaseItemAdapter.ClickListener<GalleryMedia> {

    private val args: GalleryAudioArgs by navArgs()

    private var selectedMedia: GalleryMedia? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = AudioMediaAdapter(this, FileType.AUDIO)

        binding.itemList.adapter = adapter
        adapter.setItems(queryAudio(view.context))

        binding.actionButton.setOnClickListener(::onSelectClicked)
    }

    override fun onItemClick(item: GalleryMedia, position: Int) {

        if (item.uri == null) {
            return
        }
        selectedMedia = item
        getAudioRecorder()?.play(item.uri)

        // The action button is enabled here, after selectedMedia has been set to an item with a
        // non-null uri.
        binding.actionButton.isEnabled = true
        binding.actionButton.alpha = 1.0f
    }

    private fun onSelectClicked(root: View) {

        // If the copy returns null, the tap is ignored. The display name falls back to "audio"
        // when the item has none.
        val myFile = uriToFile(activity, selectedMedia!!.uri) ?: return

        navigate(
            ViewIds.audioTrimDestination,
            GalleryAudioFragmentDirections.actionGalleryAudioFragmentToAudioTrimFragment(
                myFile.absolutePath,
                args.croppedMedia,
                args.fileType,
                selectedMedia!!.name ?: "audio"
            )
        )
    }
}
