package com.gardeza.ui.detect

import Ob.u_2
import com.gardeza.R
import util.safeNavigate
import common.BindingFragment
import common.KissDetectViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import detection.KissDetectAdapter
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

    private val viewModel by viewModels<KissDetectViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = getString(if (args.isKissDetected) R.string.kiss_detected_title else R.string.kiss_not_detected_title)
        binding.subtitleText.text = getString(if (args.isKissDetected) R.string.kiss_detected_subtitle else R.string.kiss_not_detected_subtitle)

        val adapter = KissDetectAdapter { model: KissModel ->
            (activity as KissMainActivity).runAction {
                // The navigation is wrapped in safeNavigate tied to this fragment's id, so the tap
                // navigates from this destination.
                safeNavigate(R.id.kissDetectFragment) {
                    findNavController().navigate(KissDetectFragmentDirections.actionKissDetectFragmentToKissLastFragment(model))
                }
            }
        }
        binding.recyclerView.adapter = adapter

        // The collection runs in lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            viewModel.uiState().collect { state ->
                when (state) {
                    is KissDetectViewModel.State.Loaded -> {
                        // Only the Loaded state fills the list; other states leave the adapter's
                        // current items as they are.
                        val list = u_2.I0(u_2.f(state.items()), 3)
                        adapter.setItems(list)
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
