/*
 * Bottom sheet that sends the user to the system default-apps screen. One of two included layouts
 * is shown, chosen from AppConfig.themeEnabled when the view is created. Both layouts get the same
 * close and settings actions, so they behave alike. onStart then makes the window background
 * transparent and sets its size.
 */
package com.zalvitra.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.call.binding.DialerPermissionBinding;

import com.zalvitra.AppConfig;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DialerPermissionDialog extends BottomSheetDialogFragment {

    /**
     * Set from AppConfig.themeEnabled in onCreateView and read only there.
     */
    private boolean showAlternate = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialerPermissionBinding binding = DialerPermissionBinding.inflate(inflater, container, false);

        showAlternate = AppConfig.themeEnabled;

        // Exactly one layout is visible; GONE rather than INVISIBLE, so the hidden one takes no
        // space.
        binding.alternateLayout.getRoot().setVisibility(showAlternate ? View.VISIBLE : View.GONE);
        binding.defaultLayout.getRoot().setVisibility(showAlternate ? View.GONE : View.VISIBLE);

        binding.alternateLayout.closeButton.setOnClickListener(v -> dismiss());
        binding.defaultLayout.closeButton.setOnClickListener(v -> dismiss());

        binding.alternateLayout.settingsButton.setOnClickListener(v -> openDefaultAppsSettings());
        binding.defaultLayout.settingsButton.setOnClickListener(v -> openDefaultAppsSettings());

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );

            // szeroko 90% ekranu
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            // Example: on a 1080-pixel-wide display the width is (int)(1080 * 0.9) = 972 pixels,
            // while the height fills the parent.
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void openDefaultAppsSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        // NEW_TASK lets the settings screen start in a task of its own; dismiss() follows, so the
        // sheet is already gone when the user comes back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        dismiss();
    }
}
