/*
 * Runs a front-camera session that shows a live preview and sends each analysis frame to a kiss
 * detector, while a five-second countdown runs alongside it. When the activity reports that all
 * permissions are granted, the fragment observes a camera provider, binds the preview and analysis
 * use cases, and collects the view model's state to pick one random model. Whichever happens
 * first, a detected kiss or the countdown passing zero, sets isFinishing and navigates to the
 * detect screen with the outcome. In the kiss case that navigation waits two seconds. The shared
 * isFinishing flag stops the countdown and makes later detections do nothing.
 */
package com.gardeza.ui.camera

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.lifecycleScope
import app.kiss.SelfieKissDetector
import app.kiss.ui.BindingFragment
import app.kiss.ui.KissViewModel
import com.gardeza.KissMainActivity
import com.gardeza.databinding.FragmentKissCameraBinding
import com.gardeza.processing.FrameProcessingException
import com.gardeza.processing.ImageProcessor
import com.gardeza.ui.model.KissModel
import com.gardeza.viewmodel.CameraProviderViewModel
import constants.HomeConstants
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.NavigationHelper

class KissCameraFragment : BindingFragment<FragmentKissCameraBinding>(FragmentKissCameraBinding::inflate) {

    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var imageProcessor: ImageProcessor? = null
    private var needUpdateGraphicOverlayImageSourceInfo = false
    private var detectorName = "Face Mesh Detection"
    private var cameraSelector: CameraSelector? = null
    /**
     * Read by both the countdown and the kiss listener, so only the first outcome leads to
     * navigation.
     */
    private var isFinishing: Boolean = false
    private val viewModel by viewModels<KissViewModel>()
    /**
     * Counts down from 5 once per second; reaching -1 ends the session with no kiss.
     */
    private var countdown = 5

    /**
     * Stays null until a Success state arrives; if a kiss is detected before then, no image is
     * shown but the fragment still finishes.
     */
    private var currentModel: KissModel? = null

    companion object {
        private const val TAG = "CameraXLivePreview"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as KissMainActivity).setPermissionCallback { allGranted ->
            if (allGranted) {
                // The selector is built only here, so startCamera relies on cameraProvider being
                // set after it, and the later non-null assertions depend on that order.
                cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
                ViewModelProvider(
                    this,
                    AndroidViewModelFactory.getInstance(requireActivity().application)
                ).get(CameraProviderViewModel::class.java).getCameraProviderLiveData().observe(
                    viewLifecycleOwner
                ) { provider ->
                    if (provider?.hasCamera(cameraSelector!!) == true) {
                        cameraProvider = provider
                        startCamera()
                    } else {
                        NavigationHelper.findNavController(this)?.navigateUp()
                    }
                }
                // The countdown starts as soon as permissions are granted, whether or not the
                // camera provider has arrived yet.
                startCountdown()
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.state.collect { state ->
                        when (state) {
                            is KissViewModel.UiState.Success -> {
                                // Each new Success replaces the earlier pick with a freshly
                                // shuffled choice.
                                currentModel = state.list.shuffled()[0]
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        imageProcessor?.stop()
    }

    override fun onPause() {
        super.onPause()
        imageProcessor?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until a provider has been stored, so a resume before permission is granted
        // has no effect; after that, each resume rebuilds both use cases and a new detector.
        startCamera()
    }

    private fun startCamera() {
        cameraProvider?.let { provider ->
            provider.unbindAll()
            bindPreview()
            bindImageAnalysis()
        }
    }

    private fun bindImageAnalysis() {
        val cameraProvider = cameraProvider ?: return
        // The old analysis use case and detector are released first, so repeated calls never leave
        // two analyzers running.
        imageAnalysis?.let { cameraProvider.unbind(it) }

        imageProcessor?.stop()
        try {
            imageProcessor =
                SelfieKissDetector(
                    requireContext(),
                    object : SelfieKissDetector.KissListener {
                        override fun onKissDetected() {
                            if (!isFinishing)  {
                                currentModel?.let {
                                    with(binding.imageKiss) {
                                        setImageResource(it.source)
                                        // Fades the model image in while it spins two full turns
                                        // over one second.
                                        animate()
                                            .alpha(1f)
                                            .rotation(720f)
                                            .setDuration(1000)
                                    }

                                    binding.textKissDetected.visibility = View.GONE
                                    binding.textSecond.visibility = View.GONE
                                }
                                // Called even when no model is loaded, so a detection always ends
                                // the session.
                                finishFragment(true)
                            }
                        }
                    },
                )
        } catch (e: Exception) {
            Log.e(TAG, "Can not create image processor: " + detectorName, e)
            Toast.makeText(
                    context,
                    "Can not create image processor: " + e.localizedMessage,
                    Toast.LENGTH_LONG,
                )
                .show()
            // If this fails, only the preview stays bound, and the countdown later finishes with
            // no kiss.
            return
        }

        imageAnalysis = ImageAnalysis.Builder().build()

        // Makes the overlay receive the image size once per binding, on the first frame.
        needUpdateGraphicOverlayImageSourceInfo = true
        imageAnalysis?.setAnalyzer(
            ContextCompat.getMainExecutor(requireContext()),
        ) { imageProxy: ImageProxy ->
            if (needUpdateGraphicOverlayImageSourceInfo) {
                val isImageFlipped = true
                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                // For example, a 640x480 frame at 90 degrees is passed as 480x640 to match the
                // upright view, while at 0 or 180 degrees it is passed as it is; flipped is true
                // because the front camera is mirrored.
                if (rotationDegrees == 0 || rotationDegrees == 180) {
                    binding.graphicOverlay.setImageSourceInfo(
                        imageProxy.width,
                        imageProxy.height,
                        isImageFlipped,
                    )
                } else {
                    binding.graphicOverlay.setImageSourceInfo(
                        imageProxy.height,
                        imageProxy.width,
                        isImageFlipped,
                    )
                }
                needUpdateGraphicOverlayImageSourceInfo = false
            }
            try {
                // The view may already be gone when a frame arrives
                if (bindingOrNull != null) {
                    imageProcessor?.processImageProxy(imageProxy, bindingOrNull?.graphicOverlay)
                }
            } catch (e: FrameProcessingException) {
                // Only this exception type is caught; any other exception from the processor
                // propagates out of the analyzer.
                Log.e(TAG, "Failed to process image. Error: " + e.localizedMessage)
            }
        }

        // The fragment, not its view, is the lifecycle owner, so binding follows the fragment's
        // own lifecycle.
        cameraProvider.bindToLifecycle(/* lifecycleOwner= */ this, cameraSelector!!, imageAnalysis)
    }

    private fun bindPreview() {
        val cameraProvider = cameraProvider ?: return
        preview?.let { cameraProvider.unbind(it) }

        preview = Preview.Builder().build()
        preview?.setSurfaceProvider(binding.previewView.surfaceProvider)

        cameraProvider.bindToLifecycle(
            this, cameraSelector!!,
            preview
        )
    }

    private fun startCountdown() {
        // The text counts 5 down to 0, one step per second; one more second after "(0)" the
        // countdown hits -1 and ends without a kiss. Once a kiss is finishing, the count stops.
        if (isFinishing) return
        if (countdown == -1) {
            finishFragment(false)
            return
        }
        if (isAdded) {
            "($countdown)".also { binding.textSecond.text = it }

            // Each step launches the next after one second. If the fragment is no longer added, no
            // step is launched and the chain stops.
            lifecycleScope.launch {
                delay(1000)

                countdown--
                startCountdown()
            }
        }
    }

    private fun finishFragment(isKiss: Boolean) {
        isFinishing = true
        if (isKiss) {
            lifecycleScope.launch {
                // The wait lets the one-second spin animation finish before the screen changes.
                delay(2000)
                navigateToDetect(true)
            }
        } else {
            navigateToDetect(false)
        }
    }

    private fun navigateToDetect(isKissed: Boolean) {
        // The action carries whether a kiss was detected.
        val action =
            KissCameraFragmentDirections.actionKissCameraFragmentToKissDetectFragment(isKissed)
        NavigationHelper.findNavController(this)?.let {
            it.currentDestination?.id?.let { id ->
                if (id == HomeConstants.createEmojiFragment) {
                    NavigationHelper.findNavController(this)?.navigate(action)
                }
            }

        }
    }
}
