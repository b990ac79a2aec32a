/*
 * Shows the image passed as a navigation argument and offers share, save and back buttons, with
 * the fragment itself as the click listener for all three. Each click runs through the activity's
 * runAction and is routed by view id. Sharing and saving both decode the same resource, pass it
 * through richDrawable and write it into the "kiss" folder with ImageFileHelper; saving then
 * copies that file to the gallery.
 */
package com.gardeza.ui.last

import android.Manifest
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.LastArguments
import app.kiss.ui.BindingFragment
import com.gardeza.KissMainActivity
import com.gardeza.databinding.FragmentKissLastBinding
import constants.HomeConstants
import imaging.richDrawable
import app.util.ImageFileHelper
import app.util.PermissionHelper
import app.util.ShareHelper

class KissLastFragment : BindingFragment<FragmentKissLastBinding>(
  FragmentKissLastBinding::inflate,
), View.OnClickListener {

  /**
   * Read lazily from the navigation arguments; args.kiss.source is a drawable resource id used for
   * display and for both bitmap paths.
   */
  private val args by navArgs<LastArguments>()

  override fun onClick(view: View?) {
    // A null view is ignored and never reaches runAction.
    if (view != null) {
      (activity as KissMainActivity).runAction {
        when (view.id) {
          HomeConstants.shareButton -> {
            shareImage()
          }
          HomeConstants.saveButton -> {
            saveImageWithPermission()
          }
          HomeConstants.backButton -> {
            findNavController().popBackStack()
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.imageView.setImageResource(args.kiss.source)
    binding.buttonShare.setOnClickListener(this)
    binding.buttonSave.setOnClickListener(this)
    binding.buttonBack.setOnClickListener(this)
  }

  /**
   * The shared file is written into the app folder "kiss"; nothing is shared if decoding, the
   * bitmap conversion or the file write yields null.
   */
  private fun shareImage() {
    val bitmap = BitmapFactory.decodeResource(
      resources,
      args.kiss.source,
    ).richDrawable()

    bitmap?.let {
      // This return leaves shareImage itself, so a detached fragment writes no file.
      val context = context ?: return
      val imagePath = ImageFileHelper.saveBitmap(
        context = context,
        bitmapImage = bitmap,
        dirName = "kiss",
      )
      imagePath?.let {
        ShareHelper.shareFile(context, imagePath)
      }
    }
  }

  private fun saveImageWithPermission() {
    // Above Android 9 (API 28) the save runs directly with no storage permission; on older
    // versions WRITE_EXTERNAL_STORAGE is requested and saveImage is passed as the callback.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      saveImage()
    } else if (context != null) {
      PermissionHelper.requestPermissionsAndRun(
        requireContext(),
        {
          saveImage()
        },
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
      )
    }
  }

  private fun saveImage() {
    val bitmap = BitmapFactory.decodeResource(
      resources,
      args.kiss.source,
    ).richDrawable()
    context?.apply {
      val imagePath = ImageFileHelper.saveBitmap(
        context = this,
        bitmapImage = bitmap!!,
        dirName = "kiss",
      )
      // The gallery copy is skipped when saveBitmap returns null.
      imagePath?.let {
        ImageFileHelper.saveImageToGallery(
          context = this,
          filePath = imagePath,
          fileName = "kiss",
        )
      }
    }
  }
}
