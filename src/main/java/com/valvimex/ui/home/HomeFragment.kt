package com.valvimex.ui.home

import app.adapter.BaseItemAdapter.ClickListener as ItemClickListener
import app.adapter.SampleAdapter as SamplesAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import ui.BindingFragment as BaseFragment
import com.valvimex.model.FileType
import com.valvimex.model.Sample
import app.sounds.data.SamplePagingSource.SampleType as SampleListType
import app.media.binding.ProgressListBinding
import res.LayoutIds
import res.ViewIds
import samples.ModelState

/**
 * Fragment that displays the home screen with sample media items.
 */
class HomeFragment : BaseFragment<ProgressListBinding>(LayoutIds.homeFragment), ItemClickListener<Sample> {

    private val viewModel: ModelState by viewModels()

    /**
     * Event happens when the user clicks the media header button.
     *
     * @param view The view that was clicked.
     */
    private fun onMediaButtonClick(view: View) {
        val activity = emojiSoundsActivity
        // Navigation is deferred to runWhenReady, and nothing happens if the fragment is not
        // attached to that activity.
        activity?.runWhenReady { navigateToMedia() }
    }

    /**
     * Navigates to the Media fragment.
     */
    private fun navigateToMedia() {
        val navDir = HomeFragmentDirections.actionHomeFragmentToMediaFragment()
        navigate(ViewIds.homeFragment, navDir)
    }

    /**
     * Navigates to the Save/Share screen for the selected sample.
     *
     * @param sample The selected sample item.
     */
    private fun navigateToSaveShare(sample: Sample) {
        // Only the sample's url is passed on, not the Sample itself.
        val direction = HomeFragmentDirections.actionHomeFragmentToSaveShareFragment(sample.url)
        navigate(ViewIds.homeFragment, direction)
    }


    /**
     * Called immediately after onCreateView() has returned.
     * Sets up the sample list and observes data changes.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState Previous saved state if available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Create sample adapter.
        val adapter = SamplesAdapter(this, FileType.VIDEO)

        // Observe sample data from ViewModel and submit it to the adapter.
        viewModel.getSamples(SampleListType.SAMPLE).observe(viewLifecycleOwner) {
            // The adapter's paging work is scoped to the fragment lifecycle rather than the view
            // lifecycle.
            adapter.submitData(lifecycle, it)
        }

        // Initialize UI elements.
        binding.headerLayout.setOnClickListener { onMediaButtonClick(it) }

        // Initialize the adapter.
        binding.itemList.adapter = adapter

        // The spinner is hidden on the first load-state emission of any kind, including loading or
        // error, and is never shown again here.
        adapter.loadStateFlow.asLiveData().observe(
            viewLifecycleOwner
        ) {
            binding.loadingBar.visibility = View.GONE
        }
    }

    /**
     * Called when a sample item is clicked.
     *
     * @param item The clicked Sample item.
     * @param id The value passed along with the click.
     */
    override fun onItemClick(item: Sample, id: Int) {
        val activity = emojiSoundsActivity
        // Same readiness gate as the header click; the id argument is ignored.
        activity?.runWhenReady { navigateToSaveShare(item) }
    }
}
