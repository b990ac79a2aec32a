package com.gardeza.ui.detect

import com.gardeza.R
import navigation.NavigationHelper
import app.kiss.ui.BindingFragment
import app.kiss.ui.KissViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.kiss.args.KissAdapter
import app.kiss.args.KissDetectFragmentArgs
import com.gardeza.KissMainActivity
import com.gardeza.databinding.FragmentKissDetectBinding
import com.gardeza.ui.model.KissModel
import kotlinx.coroutines.launch

/**
 * Shows the result of a kiss detection passed in through navigation arguments, and lists items
 * from KissDetectViewModel that open the next screen when tapped.
 */
class KissDetectFragment : BindingFragment<FragmentKissDetectBinding>(FragmentKissDetectBinding::inflate) {
    private val args by navArgs<KissDetectFragmentArgs>()

    private val viewModel by viewModels<KissViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = getString(if (args.isKissDetected) R.string.kiss_detected_title else R.string.kiss_not_detected_title)
        binding.subtitleText.text = getString(if (args.isKissDetected) R.string.kiss_detected_subtitle else R.string.kiss_not_detected_subtitle)

        val adapter = KissAdapter { model: KissModel ->
            (activity as KissMainActivity).runAction {
                // The navigation runs only while the current destination is this fragment's id, so
                // the tap navigates from this destination.
                NavigationHelper.runOnDestination(this, R.id.kissDetectFragment) {
                    findNavController().navigate(KissDetectFragmentDirections.actionKissDetectFragmentToKissLastFragment(model))
                }
            }
        }
        binding.recyclerView.adapter = adapter

        // The collection runs in the view's lifecycleScope, so it is cancelled when this view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is KissViewModel.UiState.Success -> {
                        // Only the Success state fills the list; other states leave the adapter's
                        // current items as they are.
                        adapter.submitItems(state.list.shuffled().take(3))
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
