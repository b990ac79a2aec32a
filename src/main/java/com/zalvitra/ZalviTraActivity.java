/*
 * Hosts the main navigation screen and the flow that asks for this app to become the default
 * dialer. A ColorCallConfig passed in the intent, when present, shows the top and bottom banners,
 * receives the loading flag and wraps callbacks through displayOne; without one those steps are
 * skipped and callbacks run directly. requestDefaultDialer opens the system request and keeps the
 * callback in pendingAction. The result launcher then runs that callback on success or navigates
 * to a fallback screen. At startup a phone-state service is started when a call screen is set but
 * this app is not the default dialer.
 */
package com.zalvitra;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;

import com.zalvitra.service.PhoneStateListenerService;
import com.zalvitra.util.CallScreenPrefs;
import com.zalvitra.util.PreferenceStore;

import databinding.ActivityColorCallBinding;

import androidx.activity.result.contract.ActivityResultContracts;

import callconfig.ColorCallConfig;
import module.ViewIds;

import androidx.navigation.Navigation;

public class ZalviTraActivity extends AppCompatActivity {

    public ColorCallConfig configuration;
    /**
     * Callback saved by requestDefaultDialer. It is run once and then cleared when the request
     * returns RESULT_OK.
     */
    private Runnable pendingAction;

    private LinearLayout topPanel, bottomPanel, headerPanel, footerPanel;
    private NavController navController;

    /**
     * onCreate reads the config back under the same extra key; it is null when the activity is
     * started without one.
     */
    public static void start(Activity activity, ColorCallConfig config) {
        Intent intent = new Intent(activity, ZalviTraActivity.class);
        intent.putExtra("color_call_configure", config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceStore.INSTANCE.initFromActivity(this);

        configuration = (ColorCallConfig)getIntent().getSerializableExtra("color_call_configure");
        ActivityColorCallBinding binding = ActivityColorCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        topPanel = findViewById(ViewIds.top_panel);
        bottomPanel = findViewById(ViewIds.bottom_panel);
        headerPanel = findViewById(ViewIds.header_panel);
        footerPanel = findViewById(ViewIds.footer_panel);

        if (configuration != null) {
            configuration.showTopBanner(this, topPanel);
            configuration.showBottomBanner(this, bottomPanel);
        }

        if (configuration != null) {
            if (!AppConfig.themeEnabled)
                binding.getRoot().setBackgroundColor(Color.WHITE);
        }

        // Must follow setContentView, since the nav host fragment has to exist in the inflated
        // layout.
        navController = Navigation.findNavController(this, ViewIds.nav_host_fragment);

        // A theme set while another app is the default dialer reaches calls through the
        // phone-state listener instead of the in-call service.
        boolean themeSet = !CallScreenPrefs.getDefaultScreenId().isEmpty() || !CallScreenPrefs.getUserScreenIds().isEmpty();
        TelecomManager telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        // getDefaultDialerPackage may return null, and equals then gives false, so the service is
        // started.
        if (themeSet && !getPackageName().equals(telecom.getDefaultDialerPackage())) {
            startService(new Intent(this, PhoneStateListenerService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground turns the loading state on again; requestDefaultDialer
        // turns it off.
        setLoadingVisible(true);
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires.
     */
    ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                } else {
                    // Any result other than RESULT_OK, including a cancelled request, leaves
                    // pendingAction unrun and shows the fallback screen.
                    navController.navigate(ViewIds.dialer_request_fallback);
                }
            }
    );

    public void requestDefaultDialer(Runnable onGranted) {
        setLoadingVisible(false);

        String packageName = getPackageName();
        TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        // When this app is already the default dialer, the callback runs at once and no request is
        // shown, so pendingAction stays untouched.
        if (packageName.equals(tm.getDefaultDialerPackage())) {
            onGranted.run();
            return;
        }

        Intent intent;
        // Before API 29 the telecom change-dialer intent is used. From 29 the dialer role is
        // requested instead; if the role is unavailable, a toast is shown and the callback is not
        // kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        } else {
            RoleManager roleManager = (RoleManager) getSystemService(Context.ROLE_SERVICE);
            if (!roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
        }

        try {
            // ACTION_CHANGE_DEFAULT_DIALER reads this package-name extra; it is added to whichever
            // intent was built.
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName);
            settingsLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
        }

        // Stored after launching. The result is delivered later, so the launcher callback still
        // finds it.
        pendingAction = onGranted;
    }

    /**
     * With a configuration, cb is handed to displayOne. Without one, cb runs directly, and
     * a null cb is ignored.
     */
    public void runWhenReady(Runnable cb) {
        if (configuration != null)
            configuration.displayOne(cb, false);
        else if (cb != null)
            cb.run();
    }

    /**
     * Does nothing without a configuration.
     */
    public void setLoadingVisible(boolean visible) {
        if (configuration != null)
            configuration.setEnabled(visible);
    }
}
