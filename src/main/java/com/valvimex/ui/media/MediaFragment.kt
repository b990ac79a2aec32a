/*
 * Lists sample videos and lets the user take a sample, a gallery pick or a camera capture into the
 * next editing screen. Samples come paged from the view model into the adapter. Tapping one stores
 * it as selectedSample and enables the action button, which downloads its file and opens the trim
 * screen. The options menu either launches the system media picker, whose result is copied to a
 * temp file and routed by MIME type, or requests camera permission before opening the camera
 * screen.
 */
package com.valvimex.ui.media

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.adapter.BaseItemAdapter as ItemAdapter
import app.adapter.SampleAdapter
import ui.BindingFragment as BaseFragment
import com.valvimex.EmojiSoundsActivity
import com.valvimex.model.FileType
import com.valvimex.model.Sample
import app.sounds.data.SamplePagingSource.SampleType as SampleFilter
import app.media.binding.ModelListBinding
import app.util.PermissionHelper
import java.io.File
import res.LayoutIds
import res.MenuIds
import res.StringIds
import res.ViewIds
import app.ui.ToastHelper
import app.media2.MediaFileUtils
import samples.ModelState

class MediaFragment : BaseFragment<ModelListBinding>(LayoutIds.fragmentMedia), MenuProvider,
    ItemAdapter.ClickListener<Sample> {

    private val viewModel: ModelState by viewModels()
    private val adapter = SampleAdapter(this, FileType.VIDEO)
    private var selectedSample: Sample? = null
    private var selectedFileType: FileType = FileType.IMAGE
    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * the Activity Result API requires.
     */
    private val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            onFilePicked(this, uri)
        }

    /**
     * A null file does nothing; IMAGE opens the crop screen and every other type opens the trim
     * screen.
     */
    private fun handleSelectedFile(file: File?, type: FileType) {
        file?.let {
            val action = if (type == FileType.IMAGE) {
                MediaFragmentDirections.actionMediaFragmentToCropFragment(it.absolutePath)
            } else {
                MediaFragmentDirections.actionMediaFragmentToTrimFragment(it.absolutePath)
            }
            navigate(
                ViewIds.mediaFragment, action
            )
        }
    }

    private fun navigateToCamera(clickedFragment: MediaFragment) {
        return clickedFragment.navigate(
            ViewIds.mediaFragment,
            MediaFragmentDirections.actionMediaFragmentToCameraFragment()
        )
    }

    /**
     * Needs both a selected sample and an attached EmojiSoundsActivity; the download runs only
     * inside the block handed to that activity's runWhenReady.
     */
    private fun onSelectClicked(clickedFragment: MediaFragment,view: View) {
        selectedSample?.let {
            clickedFragment.emojiSoundsActivity?.runWhenReady {
                downloadSample(clickedFragment)
            }
        }
    }

    private fun downloadSample(clickedFragment: MediaFragment) {
        // Downloaded samples are always routed as VIDEO, so they land in the trim screen.
        clickedFragment.viewModel.loadSampleFile(selectedSample?.url) {
            onVideoFileReady(clickedFragment,it, FileType.VIDEO)
        }
    }

    override fun onItemClick(item: Sample, position: Int) {
        selectedSample = item
        binding.actionButton.isEnabled = selectedSample != null
        binding.actionButton.alpha = 1f
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == ViewIds.pickMedia) {
            pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
        } else if (menuItem.itemId == ViewIds.openCamera) {
            PermissionHelper.requestPermissionsAndRun(activity, { navigateToCamera(this) }, Manifest.permission.CAMERA)
        }

        return false
    }

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        menuInflater.inflate(MenuIds.mediaMenu, menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Pages are observed with the view's lifecycle, so observation stops when the view is
        // destroyed.
        viewModel.getSamples(SampleFilter.VIDEOS_WITHOUT_SOUNDS)
            .observe(viewLifecycleOwner) { adapter.submitData(lifecycle, it) }

        binding.headerControls.title.setText(StringIds.mediaTitle)
        binding.itemList.adapter = adapter

        binding.actionButton.setOnClickListener {
            onSelectClicked(this,it)
        }

        // Tied to viewLifecycleOwner and RESUMED: the menu items appear only while the view is
        // resumed, and the provider is removed along with the view.
        requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    private fun onFilePicked(clickedFragment: MediaFragment,uri: Uri?) {
        // A null URI, as when the picker is closed without a choice, does nothing.
        uri?.let {
            (activity as? EmojiSoundsActivity)?.setLoading(false)
            val mimeType = activity?.contentResolver?.getType(uri)
            val file = MediaFileUtils.copyUriToTempFile(requireContext(), it)
            // Routing uses the MIME prefix: "image/jpeg" goes to crop and "video/mp4" goes to
            // trim. A null type, or any other type such as "audio/mpeg", falls through to the
            // unsupported-type toast.
            if (mimeType?.startsWith("image") == true) {
                Log.d("filePickerLauncher", "onCreate: image $it")
                clickedFragment.selectedFileType = FileType.IMAGE
                clickedFragment.handleSelectedFile(file, clickedFragment.selectedFileType)
                return
            }
            if (mimeType?.startsWith("video") == true) {
                clickedFragment.selectedFileType = FileType.VIDEO
                clickedFragment.handleSelectedFile(file, clickedFragment.selectedFileType)
                Log.d("filePickerLauncher", "onCreate: video $it")
                return
            }
            ToastHelper.showToast(activity, StringIds.unsupportedFileType)
        }
    }

    private fun onVideoFileReady(clickedFragment: MediaFragment,file: File?, fileType: FileType) {
        clickedFragment.handleSelectedFile(file, fileType)
    }
}
