/*
 * Shows a bottom sheet that explains contacts access before the runtime request.
 * requestContactsPermission calls the callback straight away when READ_CONTACTS is already
 * granted; otherwise it shows the sheet, whose allow button calls the callback and closes. The
 * layout holds two variants, and onViewCreated shows only the one matching the theme flag, with
 * the same allow and cancel actions bound to both.
 */
package com.zalvitra.ui.callscreen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

import com.zalvitra.AppConfig;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.call.binding.ContactDialogBinding;

import res.Strings;
import res.Styles;

public class ContactPermissionDialog extends BottomSheetDialogFragment {
    private ContactDialogBinding binding;
    private PermissionCallback callback;
    /**
     * Read from the config flag in onViewCreated; chooses which layout is visible and receives the
     * message.
     */
    private boolean isColorPhone = false;

    public static void requestContactsPermission(FragmentActivity activity, PermissionCallback callback) {
        if (activity == null) return;
        ContactPermissionDialog dialog = new ContactPermissionDialog();
        // Set before either branch; when the permission is already granted, this sheet is never
        // shown.
        dialog.setCallback(callback);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            // Shown with the fragment's own tag, which is null for a fragment not yet added.
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }
    }

    private void onAllowClicked() {
        // Only forwards to the callback; the real permission request happens there. A sheet
        // recreated after a rotation has no callback and only closes.
        if (callback != null) callback.onGranted();
        dismissAllowingStateLoss();
    }

    private void bindAllowClicks() {
        binding.colorPhoneLayout.allowButton.setOnClickListener(v -> onAllowClicked());
        binding.defaultLayout.allowButton.setOnClickListener(v -> onAllowClicked());
    }

    private void bindDismissClicks() {
        // Cancel only closes the sheet; the callback is not called, so no permission request
        // follows.
        binding.colorPhoneLayout.cancelButton.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.defaultLayout.cancelButton.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getTheme() {
        return Styles.dialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ContactDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) return;
        // The transparent window lets the layout's own background show; the width is 90% of the
        // screen, e.g. 972 px on a 1080 px display.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isColorPhone = AppConfig.themeEnabled;
        binding.colorPhoneLayout.getRoot().setVisibility( isColorPhone? View.VISIBLE : View.GONE);
        binding.defaultLayout.getRoot().setVisibility(!isColorPhone? View.VISIBLE : View.GONE);
        if (getActivity() != null) {
            String appName = AppUtils.getAppName(getActivity());
            if(isColorPhone){
                // The message takes the app name as its format argument.
                binding.colorPhoneLayout.messageText.setText(getString(Strings.contactsPermissionMessage, appName));
            }else{
                binding.defaultLayout.messageText.setText(getString(Strings.contactsPermissionMessage, appName));
            }
        }
        bindAllowClicks();
        bindDismissClicks();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
