/*
 * Shows stored apps split into a messenger tab and a social tab, and lets taps on a row flip
 * whether that app is selected. The first list comes from a view model scoped to this fragment.
 * Each delivery then subscribes to the activity-scoped view model, whose first change replaces the
 * list once through firstLoad. Selection changes are saved through the activity-scoped model. Tab
 * clicks first pass through MainActivity.requestRatingThen, and only its callback switches the tab
 * and repaints the tab colours.
 */
package com.selvevik.allinone.android2023.ui.list

import adapters.AppListAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import appdb.AppCategory
import bindings.AppListBinding
import com.selvevik.allinone.android2023.R
import com.selvevik.allinone.android2023.activities.MainActivity
import com.selvevik.allinone.android2023.data.room.AppDbModel
import com.selvevik.allinone.android2023.data.room.AppDbViewModel

class AppListFragment : Fragment(R.layout.app_list), View.OnClickListener {
    private lateinit var binding: AppListBinding
    private lateinit var adapter: AppListAdapter

    /**
     * These are two separate instances: the activity-scoped one is shared by fragments of the same
     * activity and receives the writes, while the fragment-scoped one is read only for the initial
     * list.
     */
    private val appDbViewModel: AppDbViewModel by activityViewModels()
    private val listViewModel: AppDbViewModel by viewModels()

    private var apps: List<AppDbModel> = emptyList()
    private var firstLoad = true

    private var messengerTabSelected = true
    private var selectedPosition = -1
    /**
     * The observer is kept in a field, so every observeApps call passes the same instance.
     */
    private val appsObserver = Observer<List<AppDbModel>?>(::onAppsChanged)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AppListBinding.bind(view)
        adapter =
            AppListAdapter({ app -> toggleAppSelection(app) })
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner stops the deliveries when the fragment's view is
        // destroyed.
        listViewModel.apps.observe(viewLifecycleOwner, ::onAppsLoaded)
        binding.backButton.setOnClickListener(::navigateUp)
        binding.messengerTab.setOnClickListener(this)
        binding.socialTab.setOnClickListener(this)
    }

    private fun onAppsLoaded(loadedApps: List<AppDbModel>?) {
        if (loadedApps == null) {
            return
        }
        // The progress bar stays visible while the loaded list is empty.
        binding.progressBar.visibility = if (loadedApps.isEmpty()) View.VISIBLE else View.GONE
        apps = loadedApps
        showFilteredApps()
        // Every delivery observes with the same observer, which LiveData adds only once per owner.
        observeApps()
    }

    /**
     * The flag is flipped on the object the adapter is showing, and the new value is then saved
     * through the activity-scoped view model.
     */
    private fun toggleAppSelection(deviceAppModel: AppDbModel) {
        deviceAppModel.isSelected = !deviceAppModel.isSelected
        appDbViewModel.updateApp(deviceAppModel)
    }

    override fun onClick(view: View?) {
        if (view == null) return
        (activity as MainActivity).requestRatingThen {
            handleTabClick(view)
        }
    }

    private fun handleTabClick(it: View) {
        // Clicks from any view other than the two tabs change nothing.
        when (it.id) {
            R.id.messengerTab -> {
                messengerTabSelected = true
                showFilteredApps()
            }

            R.id.socialTab -> {
                messengerTabSelected = false
                showFilteredApps()
            }
        }
    }

    private fun showFilteredApps() {
        val filteredApps = apps.filter {
            // With the messenger tab selected, only CATEGORY_MESSENGER apps are kept, so an app in
            // any other category appears in neither tab.
            it.category == if (messengerTabSelected) AppCategory.CATEGORY_MESSENGER else AppCategory.CATEGORY_SOCIAL
        }

    adapter.setApps(filteredApps)

        updateTabColors(messengerTabSelected)
    }

    private fun updateTabColors(isMessengerTab: Boolean) {
        // The selected tab gets black text and the selected background, and the other tab gets
        // grey text with resource 0, which clears its background.
        binding.messengerTab.setTextColor(if (isMessengerTab) Color.BLACK else Color.parseColor("#A0A0A0"))
        binding.socialTab.setTextColor(if (isMessengerTab) Color.parseColor("#A0A0A0") else Color.BLACK)

        binding.messengerTab.setBackgroundResource(if (isMessengerTab) R.drawable.bg_selected_tab else 0)
        binding.socialTab.setBackgroundResource(if (!isMessengerTab) R.drawable.bg_selected_tab else 0)
    }


    private fun observeApps() {
        appDbViewModel.apps.observe(viewLifecycleOwner, appsObserver)
    }

    private fun onAppsChanged(apps: List<AppDbModel>?) {
        if (apps == null) return

        // The first change replaces the list, still split by the selected tab; later ones only
        // refresh selectedPosition, and nothing happens while it stays -1.
        if (firstLoad) {
            firstLoad = false
            this.apps = apps
            showFilteredApps()
        } else if (selectedPosition != -1) {
            adapter.updateAt(apps, selectedPosition)
        }
    }


    private fun navigateUp(view: View) {
        findNavController().navigateUp()
    }
}
