/*
 * Shows a picked image file in a crop view, lets the user rotate or flip it, and passes the
 * cropped result on to the audio screen. onViewCreated decodes the file at the navigation path,
 * fits it to the screen, corrects its rotation and stores it in currentBitmap. Each rotate or flip
 * click replaces currentBitmap with a transformed copy and shows it again, so transforms build on
 * one another. Confirm saves the crop view's current crop to a temporary file before navigating.
 */
package com.valvimex.ui.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.fragment.navArgs
import args.CropFragmentArgs
import ui.BindingFragment as BaseFragment
import com.valvimex.model.FileType
import app.media.binding.CropImageBinding
import app.util.BitmapRotator
import res.LayoutIds
import res.ViewIds
import java.io.File
import app.media2.MediaFileUtils as MediaUtils

class CropFragment : BaseFragment<CropImageBinding>(LayoutIds.fragmentCrop), View.OnClickListener {

    private val args: CropFragmentArgs by navArgs()
    private var currentDegree: Float = 0.0f
    private var currentBitmap: Bitmap? = null
    private var scaleX: Int = 1
    private var scaleY: Int = 1

    /**
     * Decodes at full size first, and retries with inSampleSize 2 only if that returns null.
     * Sample size 2 halves width and height, so a 4000x3000 image comes back as 2000x1500.
     */
    private fun loadSampledBitmap(): Bitmap? {
        val options = BitmapFactory.Options()
        BitmapFactory.decodeFile(args.path, options)?.let { return it }
        return BitmapFactory.decodeFile(args.path, BitmapFactory.Options().apply {
            inSampleSize = 2
        })
    }

    private fun saveCroppedImage() {
        val croppedImage = binding.cropView.croppedImage
        val file = MediaUtils.saveBitmapToTempFile(activity, croppedImage)
        // Navigation happens only when the temp file was written; a null file leaves the user on
        // this screen.
        file?.let {
            navigate(
                ViewIds.cropFragment,
                CropFragmentDirections.actionCropFragmentToAudioFragment(
                    it.absolutePath,
                    FileType.IMAGE
                )
            )
        }
    }

    private fun onConfirmClicked(clickedFragment: CropFragment, view: View) {
        clickedFragment.saveCroppedImage()
    }

    private fun onBackClicked(clickedFragment: CropFragment, view: View) {
        clickedFragment.activity?.onBackPressed()
    }

    /**
     * currentDegree and the scale pair persist between clicks. After rotate right then flip
     * horizontal, the flip call passes 90, (-1, 1) and flip true, and a later rotate call passes
     * the kept scale pair with flip false.
     */
    override fun onClick(v: View?) {
        var flip = v?.id == ViewIds.flipVertical || v?.id == ViewIds.flipHorizontal
        when (v?.id) {
            ViewIds.rotateLeft -> currentDegree = -90f

            ViewIds.rotateRight -> currentDegree = 90f

            ViewIds.flipVertical -> {
                scaleX = 1
                scaleY = -1

            }

            ViewIds.flipHorizontal -> {
                scaleX = -1
                scaleY=1
            }
        }
        Log.d("ROTATE_BITMAP", "onClick: currentDegree : "+currentDegree)
        currentBitmap = MediaUtils.rotateAndScaleBitmap(currentBitmap, currentDegree, Pair(scaleX,scaleY), flip)
        binding.cropView.setImageBitmap(currentBitmap)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        loadSampledBitmap()?.let {
            currentBitmap = MediaUtils.scaleBitmapToScreen(context, it)
        }
        // If decoding returned null, currentBitmap stays null and the crop view is given null.
        currentBitmap = currentBitmap?.let {
            BitmapRotator.correctRotation(view.context, it, File(args.path))
        }
        binding.cropView.setImageBitmap(currentBitmap)

        binding.confirmButton.setOnClickListener {
            onConfirmClicked(this, it)
        }

        binding.cancelButton.setOnClickListener {
            onBackClicked(this, it)
        }

        binding.flipHorizontalImage.setOnClickListener(this)
        binding.flipVerticalImage.setOnClickListener(this)
        binding.rotateLeftImage.setOnClickListener(this)
        binding.rotateRightImage.setOnClickListener(this)
    }
}
