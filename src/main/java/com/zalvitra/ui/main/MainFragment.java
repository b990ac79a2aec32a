/*
 * Shows a grid of call screens and a category list, both fed from MainViewModel LiveData. Tapping
 * a screen goes through runWithPopupGate, whose two callbacks open the screen either at once or
 * after the activity's runWhenReady. Tapping a category stores its position and id in the view
 * model. A gallery-import category instead asks for media permission and opens an image picker,
 * whose result becomes a new CallScreen. Every path ends in openCallScreen, which navigates with
 * arguments built from the screen. A torch toggle keeps its state in PreferenceStore.
 */
package com.zalvitra.ui.main;

import callscreen.adapter.CallScreenAdapter;
import callscreen.adapter.CategoryAdapter;
import callscreen.adapter.CategoryLightAdapter;

import app.call.binding.MainFragmentBinding;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.util.PermissionHelper;

import com.zalvitra.AppConfig;
import com.zalvitra.ZalviTraActivity;
import com.zalvitra.R;
import com.zalvitra.model.CallScreen;
import com.zalvitra.model.Category;
import com.zalvitra.model.CategoryLight;
import com.zalvitra.ui.callscreen.CallScreenFragment;
import com.zalvitra.util.NavigationUtils;
import com.zalvitra.util.PreferenceStore;
import com.zalvitra.util.ZalviTraPopupGateKt;

import viewmodel.MainViewModel;

import java.util.List;

import utils.ActivityUtils;

/**
 * Grid of call screens with a category strip; the new or light layout is chosen by
 * AppConfig.themeEnabled.
 */
public class MainFragment extends Fragment {

    private MainFragmentBinding binding;
    private CallScreenAdapter adapter;
    private MainViewModel viewModel;
    private List<String> categoryNames;

    public MainFragment() {
        // registerForActivityResult must be called before the fragment is created, so the launcher
        // is registered in the constructor rather than in onCreateView.
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                // A null Uri means the picker was closed without a choice, so nothing is opened.
                if (result == null) {
                    return;
                }
                // The picked Uri string serves as both url and thumbnail of a new CallScreen,
                // which is then opened like any screen from the grid.
                CallScreen screen = new CallScreen();
                screen.setUrl(result.toString());
                screen.setImage();
                screen.setThumbnail(result.toString());
                openCallScreen(screen);
            }
        });
    }

    private ActivityResultLauncher<String> imagePicker;
    /**
     * Copied from AppConfig.themeEnabled in onCreateView; setupTorchButton uses it to choose
     * between the two icon sets.
     */
    private boolean useNewLayout = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the selected position and category survive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        binding = MainFragmentBinding.inflate(inflater, container, false);
        useNewLayout = AppConfig.themeEnabled;
        // Only the light layout recolors the root, the back icon and both titles; with the theme
        // on, the inflated colors stay.
        if (!AppConfig.themeEnabled) {
            binding.getRoot().setBackgroundColor(Color.WHITE);
            binding.backButton.setImageResource(R.drawable.ic__back);
            binding.titleView.setTextColor(Color.parseColor("#1E2E27"));
            binding.categoryNameView.setTextColor(Color.parseColor("#1E2E27"));
        }

        // The cast assumes this fragment is only ever hosted by ZalviTraActivity.
        ZalviTraActivity activity = (ZalviTraActivity) getActivity();
        adapter = new CallScreenAdapter();
        adapter.setClickListener((screen, locked, position) -> {
            // Taps are ignored when ActivityUtils.isUsable rejects the activity captured at view
            // creation.
            if (!ActivityUtils.isUsable(activity)) {
                return;
            }
            // runWithPopupGate gets the screen's category, its grid position and two callbacks.
            // The first opens the screen at once; the second passes rewarded=true and defers it
            // through runWhenReady.
            ZalviTraPopupGateKt.runWithPopupGate(activity, screen.getCategory(), position, () -> openCallScreenMaybeAd(activity, screen, false), () -> openCallScreenMaybeAd(activity, screen, true));
        });

        // Rewarded mode is switched off before the adapter is attached to the list.
        updateCategoryState(false);
        binding.recyclerView.setAdapter(adapter);

        // Both category adapters start from the stored selected position, but only the one
        // matching the theme gets a listener and is attached.
        final CategoryAdapter categoryAdapter = new CategoryAdapter(viewModel.getSelectedPosition().getValue());
        final CategoryLightAdapter categoryLightAdapter = new CategoryLightAdapter(viewModel.getSelectedPosition().getValue());

        if (AppConfig.themeEnabled) {
            // Every category tap waits for runWhenReady before the selection is stored or acted on.
            categoryAdapter.setSelectionListener(selection -> activity.runWhenReady(() -> {
                viewModel.setSelectedPosition(selection.first);
                Category category = selection.second;
                if (category.getImportGallery()) {
                    PermissionHelper.requestMediaPermissions(getActivity(), () -> imagePicker.launch("image/*"), "image", false);
                    return;
                }
                final String categoryId = category.getId();
                viewModel.setCategoryId(categoryId);
                binding.categoryNameView.setText(category.getName());
            }));
        } else {
            // Same flow as the themed branch, with CategoryLight items.
            categoryLightAdapter.setSelectionListener(selection -> activity.runWhenReady(() -> {
                viewModel.setSelectedPosition(selection.first);
                CategoryLight light = selection.second;
                if (light.getImportGallery()) {
                    PermissionHelper.requestMediaPermissions(getActivity(), () -> imagePicker.launch("image/*"), "image", false);
                    return;
                }
                final String categoryId = light.getId();
                viewModel.setCategoryId(categoryId);
                binding.categoryNameView.setText(light.getName());
            }));
        }
        // Only the adapter matching the theme is attached, so only its listener can fire.
        binding.categoryRecycler.setAdapter(AppConfig.themeEnabled ? categoryAdapter : categoryLightAdapter);

        viewModel.getScreens().observe(getViewLifecycleOwner(), screens -> adapter.submitScreens(getLifecycle(), screens));
        if (AppConfig.themeEnabled) viewModel.getCategories().observe(getViewLifecycleOwner(), categories -> {
            // The stored position is unboxed, so it must be non-null here. The title is set only
            // when the list reaches that index. Example: with 3 categories and position 3, the
            // title keeps its earlier text.
            Integer integer = viewModel.getSelectedPosition().getValue();
            int intValue = integer;
            categoryAdapter.updateItems(integer, categories);
            if (categories != null && categories.size() > intValue)
                binding.categoryNameView.setText(categories.get(intValue).getName());
        });
        else viewModel.getCategoryLights().observe(getViewLifecycleOwner(), lights -> {
            Integer integer = viewModel.getSelectedPosition().getValue();
            int intValue = integer;
            categoryLightAdapter.updateItems(integer, lights);
            if (lights != null && lights.size() > intValue)
                binding.categoryNameView.setText(lights.get(intValue).getName());
        });

        binding.backButton.setOnClickListener(v -> getActivity().onBackPressed());
        setupTorchButton();
        return binding.getRoot();

    }

    private void setupTorchButton() {
        // The preference defaults to true, so the torch option counts as on until the user turns
        // it off; the icon shows the stored value.
        final boolean state = PreferenceStore.getBoolean("call_screen_torch", true);
        if (useNewLayout) binding.torchButton.setBackgroundResource(state ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        else binding.torchButton.setBackgroundResource(state ? R.drawable.ic_hyperlink_on : R.drawable.ic_hyperlink_off);

        binding.torchButton.setOnClickListener(view -> {
            // The click reads the preference again instead of using the captured state, so each
            // tap flips whatever value is stored now and shows the matching toast and icon.
            if (PreferenceStore.getBoolean("call_screen_torch", true)) {
                PreferenceStore.setBoolean("call_screen_torch", false);
                Toast.makeText(requireContext(), R.string.torch_disabled, Toast.LENGTH_SHORT).show();
                if (useNewLayout) binding.torchButton.setBackgroundResource(R.drawable.ic_flash_off);
                else binding.torchButton.setBackgroundResource(R.drawable.ic_hyperlink_off);
            } else {
                PreferenceStore.setBoolean("call_screen_torch", true);
                Toast.makeText(requireContext(), R.string.torch_enabled, Toast.LENGTH_SHORT).show();
                if (useNewLayout) binding.torchButton.setBackgroundResource(R.drawable.ic_flash_on);
                else binding.torchButton.setBackgroundResource(R.drawable.ic_hyperlink_on);
            }
        });
    }

    private void openCallScreen(CallScreen screen) {
        Bundle bundle = CallScreenFragment.createArguments(screen);
        // findNavController needs the fragment's view, so this may only run while the view exists.
        NavController navController = Navigation.findNavController(getView());
        // navigateIfPresent drops the request when the current destination lacks this action.
        // Example: a second quick tap after the first has already left the main screen does
        // nothing.
        NavigationUtils.navigateIfPresent(navController, R.id.action_main_to_call_screen, bundle);
    }

    private void openCallScreenMaybeAd(ZalviTraActivity activity, CallScreen screen, boolean rewarded) {
        // rewarded=true waits for runWhenReady; false navigates at once.
        if (rewarded) {
            activity.runWhenReady(() -> openCallScreen(screen));
        } else {
            openCallScreen(screen);
        }
    }

    private void updateCategoryState(boolean rewardedEnabled) {
        adapter.setRewardedEnabled(rewardedEnabled);
        if (categoryNames != null) {
            adapter.setExcludedUrls(categoryNames);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view, and the binding holds the old view
        // hierarchy.
        binding = null;
    }
}
