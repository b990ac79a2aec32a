package com.valvimex.ui.camera

import android.os.Bundle
import android.view.View
import ui.BindingFragment as BaseFragment
import app.media2.SelfieCamera
import com.valvimex.model.FileType
import app.media.binding.CameraPreviewBinding
import res.DrawableIds
import res.LayoutIds
import res.StringIds
import res.ViewIds
import app.ui.MediaViewUtils
import java.io.File

/**
 * Fragment handling the camera preview and capture functionality.
 */
class CameraFragment : BaseFragment<CameraPreviewBinding>(LayoutIds.cameraFragment) {

    /**
     * Reset to IMAGE in onViewCreated, so a recreated view always starts in photo mode whatever
     * the title last showed.
     */
    private var mediaType: FileType = FileType.IMAGE

    private var cameraController: SelfieCamera? = null

    /**
     * Called when the user clicks the camera switch button.
     * Animates the button and toggles between front/back cameras.
     *
     * @param view The view that was clicked.
     */
    private fun onSwitchCameraClick(view: View) {
        // Animate the camera-switch button
        with(MediaViewUtils) { view.animateRotate180() }
        cameraController?.toggleCamera()
    }

    /**
     * Called when the user taps the mode toggle control.
     * Switches between photo and video capture modes.
     *
     * @param view The view that was clicked.
     */
    private fun onModeToggleClick(view: View) {
        // The mode stays while a recording runs (the title is selected), so capture can stop it.
        if (binding.titleText.isSelected) return
        // Toggle between photo and video mode
        mediaType = if (mediaType == FileType.IMAGE) FileType.VIDEO else FileType.IMAGE

        // Update icon and title based on the current mode
        val isImage = mediaType == FileType.IMAGE
        val iconRes = if (isImage) DrawableIds.imageMode else DrawableIds.videoMode
        val titleRes = if (isImage) StringIds.imageMode else StringIds.videoMode

        // Sets only the top drawable; the other positions are cleared to 0.
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
            0, iconRes, 0, 0
        )
        binding.titleText.setText(titleRes)
    }

    /**
     * Navigates to the preview screen for the given captured file.
     *
     * @param file The newly captured image or video file.
     */
    private fun navigateToPreview(file: File?) {
        // A null or missing file means no capture happened, and the screen stays put.
        if (file != null && file.exists()) {
            // The preview target is picked from the mode at the moment the callback fires, not at
            // capture time; the mode cannot be toggled while a recording runs.
            val navToPreview = if (mediaType == FileType.IMAGE) {
                CameraFragmentDirections.imagePreview(file.absolutePath)
            } else {
                CameraFragmentDirections.videoPreview(file.absolutePath)
            }
            navigate(ViewIds.cameraFragment, navToPreview)
        }
    }

    /**
     * Called when the user presses the main capture button.
     * Starts a photo capture or a video recording depending on the current mode.
     *
     * @param view The view that was clicked.
     */
    private fun onCaptureButtonClick(view: View) {
        if (mediaType == FileType.IMAGE) {
            cameraController?.takePhoto { _, file ->
                navigateToPreview(file)
            }
        } else {
            // Toggle recording state
            binding.rightImage.isEnabled = !binding.rightImage.isEnabled
            // Each press in video mode flips these views, so the first press shows the recording
            // state and the next press restores it. They stay in step only while every video-mode
            // press passes through here.
            binding.statusText.visibility = if (binding.statusText.visibility == View.VISIBLE)
                View.GONE else View.VISIBLE
            binding.leftImage.isSelected = !binding.leftImage.isSelected
            binding.titleText.isSelected = !binding.titleText.isSelected

            // Every press in video mode calls recordVideo; the controller's own state decides
            // whether that press starts or stops recording.
            cameraController?.recordVideo { file ->
                navigateToPreview(file)
            }
        }
    }

    /**
     * Handles cleanup when the view hierarchy is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super, so the timer is stopped even though the view is already being torn
        // down.
        cameraController?.stopTimer()
    }



    /**
     * Called immediately after onCreateView() has returned.
     * Sets up the camera preview and observes camera state.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState Previous saved state if available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize camera controller
        cameraController = SelfieCamera.create(this, binding.previewView)

        // Start preview
        cameraController?.startPreview()

        // Initialize UI
        mediaType = FileType.IMAGE

        // Observe timer text from the controller
        cameraController?.timerText?.observe(viewLifecycleOwner) { text ->
            binding.statusText.text = text
        }

        // Listeners are attached last, after the controller and timer observer exist, so a click
        // cannot reach a null controller path that shows state without a camera.
        binding.leftImage.setOnClickListener { onCaptureButtonClick(it) }
        binding.rightImage.setOnClickListener { onSwitchCameraClick(it) }
        binding.titleText.setOnClickListener { onModeToggleClick(it) }
    }
}
