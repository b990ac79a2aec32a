/*
 * Permission listener that opens the system phone-number picker through the fragment's
 * contactLauncher, whose result handler reads the chosen contact.
 */
package com.zalvitra.ui.callscreen;

import android.content.Intent;
import android.provider.ContactsContract;

import java.util.List;

import permissionlistener.PermissionListener;

class PickContactCallback implements PermissionListener {
    final CallScreenFragment fragment;

    PickContactCallback(CallScreenFragment callScreenFragment) {
        this.fragment=callScreenFragment;
    }
    private void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.contactLauncher.launch(intent);
    }

    @Override
    public void onGranted() {
        launchContactPicker();
    }
    @Override
    public void onDenied(List<String> permissions) {
        // Launched on denial as well, so the result handler reads a picked row just as on grant.
        launchContactPicker();
    }
}
