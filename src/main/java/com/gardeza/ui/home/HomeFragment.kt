/*
 * Shows the home menu as a list and turns each tapped entry into navigation. Creating an emoji is
 * offered only when the device reports any camera; otherwise a snackbar explains why. Each
 * navigation runs inside the activity's runAction and only while the current destination is the
 * home fragment, going through openDestination and then navigateTo.
 */
package com.gardeza.ui.home

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.kiss.ui.BindingFragment
import com.google.android.material.snackbar.Snackbar
import com.gardeza.KissMainActivity
import com.gardeza.databinding.FragmentKissHomeBinding
import constants.HomeConstants
import emoji.picker.EmojiAdapter
import emoji.picker.EmojiType
import navigation.NavigationHelper

class HomeFragment : BindingFragment<FragmentKissHomeBinding>(
  FragmentKissHomeBinding::inflate,
) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val adapter =
      EmojiAdapter { homeMenu ->
        when (homeMenu) {
          EmojiType.CREATE_EMOJI -> {
            // The safe calls send a detached fragment (null activity) to the snackbar branch,
            // because null is not equal to true.
            if (
              activity?.packageManager?.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY,
              ) == true
            ) {
              (activity as KissMainActivity).runAction {
                openDestination(HomeConstants.createEmojiFragment)
              }
            } else {
              Snackbar.make(
                binding.root,
                "Your device has no camera feature!",
                Snackbar.LENGTH_SHORT,
              )
                .show()
            }
          }

          EmojiType.LIP_EMOJIS -> {
            (activity as KissMainActivity).runAction {
              // This outer destination check runs before openDestination, which checks the home
              // destination again itself.
              NavigationHelper.runOnDestination(this@HomeFragment, HomeConstants.homeFragment) {
                openDestination(HomeConstants.lipEmojisFragment)
              }
            }
          }

          else -> {
            // no-op
          }
        }
      }

    binding.recyclerView.setHasFixedSize(true)
    binding.recyclerView.adapter = adapter
  }

  /**
   * As an extension on HomeFragment, its receiver is the fragment, which NavigationHelper uses to
   * check that home is still the current destination before navigating.
   */
  private fun HomeFragment.openDestination(destinationId: Int) {
    NavigationHelper.runOnDestination(this, HomeConstants.homeFragment) {
      navigateTo(destinationId)
    }
  }

  private fun navigateTo(destinationId: Int) {
    findNavController().navigate(destinationId)
  }
}
