/*
 * Tab changes go through the activity's runIfAllowed gate; once allowed, the tab index is saved,
 * customEdgeButton shows only on tab 0, and that tab's models are reloaded.
 */
package com.dordavo.activity;

import android.view.View;

import com.dordavo.utils.Prefs;
import com.google.android.material.tabs.TabLayout;

class TabListener implements TabLayout.OnTabSelectedListener {
	final EdgeMainActivity activity;

	TabListener(EdgeMainActivity edgeMainActivity) {
		this.activity = edgeMainActivity;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		activity.runIfAllowed(() -> {
			activity.selectedTab = tab.getPosition();
			Prefs.putInt("edge_ledge_selected_tab", activity.selectedTab);
			activity.binding.customEdgeButton.setVisibility(activity.selectedTab == 0 ? View.VISIBLE : View.GONE);
			activity.updateTabContent(activity.selectedTab);
		});
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
