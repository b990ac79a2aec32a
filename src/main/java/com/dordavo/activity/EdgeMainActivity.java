/*
 * Settings screen for an edge-lighting live wallpaper whose service is JalneTorService. An
 * optional EdgeConfig, taken from the launching intent, switches on a themed "config mode" and
 * routes locked items, gated actions and loading state through itself. Seek bars write int
 * preferences, and applyEdgeSettings reads them back into the preview. The edge switches compare
 * the system's current live wallpaper with this package: they open the system chooser, or clear
 * the wallpaper. Tabs ask WallpaperViewModel for models, which fill the horizontal color list,
 * while wallpaper images download to bg.png and are finished by ImageSaveCallback. The public
 * static flags are shared with other screens, and onResume consumes needsRefresh.
 */
package com.dordavo.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.dordavo.model.WallpaperModel;
import com.dordavo.service.JalneTorService;
import com.dordavo.utils.ImageSupportChecker;
import com.dordavo.utils.Prefs;
import com.dordavo.utils.ScreenSize;
import com.google.android.material.tabs.TabLayout;

import app.wallpaper.adapter.ColorAdapter;
import app.wallpaper.adapter.ImageAdapter;
import ui.binding.MainBinding;
import callbacks.Callback;
import edge.ColorRes;
import edge.DrawableRes;
import edgeconfig.EdgeConfig;
import edge.IdRes;
import edge.StringRes;
import jalnetor.JalneTorModel;
import app.ui.view.ResultStatus;
import setup.ActivityInitializer;
import app.viewmodel.WallpaperViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class EdgeMainActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance. onCreate sets it from the config, and when it is true
     * themed drawables are used and the image background is suppressed: updateBackgrounds returns
     * early and refreshImageState passes false.
     */
    public static boolean isConfigMode = false;
    /**
     * When set, the next onResume reloads the custom (tab 0) models once and clears the flag.
     */
    public static boolean needsRefresh = false;
    /**
     * Package-private so that ImageSaveCallback can refresh it after a wallpaper is saved.
     */
    ImageAdapter imageAdapter;

	/**
	 * True only when a live wallpaper is set and its package equals this app's package;
	 * updateWallpaperState recomputes it.
	 */
	public static boolean isDordaVoSelected = false;
    /**
     * Package-private because TabListener toggles customEdgeButton through it.
     */
    MainBinding binding;

    private ColorAdapter colorAdapter;
    private WallpaperManager wallpaperManager;
    private EdgeConfig edgeConfig;
    private RecyclerView.LayoutManager layoutManager;
    private WallpaperViewModel viewModel;
    /**
     * Tab index 0 to 3, persisted under edge_ledge_selected_tab. loadColors locks colors only when
     * it is 3.
     */
    int selectedTab;
    private boolean hasImageSupport;
    private boolean isImageEnabled;
    private int lastSelectedPosition;
    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A null
     * uri, such as from a cancelled pick, starts nothing; otherwise CropActivity receives the uri
     * as a string.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> cropLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        Intent intent = new Intent(this, CropActivity.class);
        if (uri != null) {
            intent.putExtra("cropUri", uri.toString());
            startActivity(intent);
        }
    });

    /**
     * Binds a seek bar to an int preference, using defaultProgress when the key is unset. Every
     * change, including the setProgress calls here once the listener is attached, writes the
     * preference and redraws the preview.
     */
    private void setupSeekBar(SeekBar seekBar, String key, int defaultProgress) {
        // In config mode the bar gets the themed progress drawable. It copies the old drawable's
        // bounds so that it draws at the same size, and the reset to 0 is replaced by the restore
        // at the end.
        if (isConfigMode) {
            seekBar.setProgress(0);
            Drawable mSeekDr = ContextCompat.getDrawable(this, DrawableRes.themeSeekBarProgress);
            mSeekDr.setBounds(seekBar.getProgressDrawable().getBounds());
            seekBar.setProgressDrawable(mSeekDr);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Prefs.putInt(key, progress);
                // Every bar change rereads all nine preview keys, not just the one that changed.
                applyEdgeSettings();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // ProgressBar only reports a change when the value differs, so a stored value equal to the
        // current progress writes nothing here.
        seekBar.setProgress(Prefs.getInt(key, defaultProgress));
    }

    /**
     * Uses the same defaults as setupSeekBars. Only these nine keys reach the preview;
     * bordersizelockscreen and the four image keys are stored but not previewed.
     */
    private void applyEdgeSettings() {
        int speed = Prefs.getInt("cyclespeed", 15);
        int nbottom = Prefs.getInt("notchfullnessbottom", 82);
        int borderSize = Prefs.getInt("bordersize", 40);
        int radiusBottom = Prefs.getInt("radiusbottom", 76);
        int radiusTop = Prefs.getInt("radiustop", 96);
        int widthNotch = Prefs.getInt("notchwidth", 150);
        int heightNotch = Prefs.getInt("notchheight", 60);
        int notchRadiusTop = Prefs.getInt("notchradiustop", 0);
        int notchRadiusBottom = Prefs.getInt("notchradiusbottom", 0);

        binding.edgePreview.setBorderSize(borderSize);
        binding.edgePreview.setCycleSpeed(speed);
        binding.edgePreview.setNotchFullnessBottom(nbottom);
        binding.edgePreview.setRadiusBottom(radiusBottom);
        binding.edgePreview.setRadiusTop(radiusTop);
        binding.edgePreview.setNotchWidth(widthNotch);
        binding.edgePreview.setNotchHeight(heightNotch);
        binding.edgePreview.setNotchRadiusTop(notchRadiusTop);
        binding.edgePreview.setNotchRadiusBottom(notchRadiusBottom);
    }

    private void applyThemeColors() {
        // Needs both a config and config mode, so onCreate calls it only after isConfigMode has
        // been set from the config.
        if (edgeConfig == null || !isConfigMode) return;
        int primaryColor = ContextCompat.getColor(this, ColorRes.themeText);
        Drawable lay = ContextCompat.getDrawable(this, DrawableRes.themeSection);
        Drawable drawableButton = ContextCompat.getDrawable(this, DrawableRes.themeButton);
        Drawable drawableCard = ContextCompat.getDrawable(this, DrawableRes.themeCard);
        binding.backButton.setImageResource(DrawableRes.themeBack);
        binding.label1.setTextColor(primaryColor);
        binding.label2.setTextColor(primaryColor);

		binding.card1.setBackground(drawableCard);
		binding.card2.setBackground(drawableCard);

        binding.label3.setTextColor(primaryColor);
        binding.label4.setTextColor(primaryColor);

        // The themed switches replace the plain ones. In setupSwitches only the plain edge switch
        // goes through runAfterAd.
        binding.edgeSwitchThemed.setVisibility(View.VISIBLE);
        binding.imageSwitchThemed.setVisibility(View.VISIBLE);
        binding.edgeSwitch.setVisibility(View.GONE);
		binding.imageSwitch.setVisibility(View.GONE);

		binding.pickImageButton.setTextColor(primaryColor);
        binding.label5.setTextColor(primaryColor);
        binding.label6.setTextColor(primaryColor);
        binding.label7.setTextColor(primaryColor);
        binding.label8.setTextColor(primaryColor);
        binding.label2.setTextColor(primaryColor);
        binding.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, ColorRes.themeTabIndicator));
        binding.tabLayout.setTabTextColors(ContextCompat.getColor(this, ColorRes.themeTabText),
                ContextCompat.getColor(this, ColorRes.themeTabTextSelected));
        binding.customEdgeButton.setImageResource(DrawableRes.themeCustomEdge);
        binding.label9.setTextColor(primaryColor);
        binding.label10.setTextColor(primaryColor);
        binding.label11.setTextColor(primaryColor);
        binding.label12.setTextColor(primaryColor);
        binding.label13.setTextColor(primaryColor);
        binding.label14.setTextColor(primaryColor);
        binding.label15.setTextColor(primaryColor);
        binding.label16.setTextColor(primaryColor);
        binding.label17.setTextColor(primaryColor);
        binding.label18.setTextColor(primaryColor);
        binding.label19.setTextColor(primaryColor);
        binding.label20.setTextColor(primaryColor);

        binding.section1.setBackground(lay);
        binding.section2.setBackground(lay);
        binding.section3.setBackground(lay);
        binding.section4.setBackground(lay);

        binding.panel1.setBackground(drawableButton);
        binding.pickImageButton.setBackgroundResource(DrawableRes.themePickImage);
        binding.pickImageButton.setTextColor(Color.WHITE);
        binding.panel2.setBackground(drawableButton);
        binding.panel3.setBackground(drawableButton);
        binding.panel4.setBackground(drawableButton);
        binding.label21.setTextColor(primaryColor);
    }

    /**
     * Without a config nothing is ever locked.
     */
    private boolean isLocked() {
        return edgeConfig != null && edgeConfig.isLockEnabled();
    }

    private void updateWallpaperState() {
        // getWallpaperInfo is null when a static image wallpaper is set, which counts as not
        // selected.
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        isDordaVoSelected = wallpaperInfo != null &&
                wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName());

		// When this app's wallpaper is active, the real wallpaper shows behind the window
		// (FLAG_SHOW_WALLPAPER), so the preview is hidden.
		binding.edgePreview.setVisibility(isDordaVoSelected ? View.GONE : View.VISIBLE);

        if (isConfigMode) binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, ColorRes.themeBackground));
        else {
			// A transparent root lets the active live wallpaper show through; otherwise the opaque
			// default background is used.
			binding.rootLayout.setBackgroundColor(!isDordaVoSelected ? ContextCompat.getColor(this, ColorRes.defaultBackground) : Color.TRANSPARENT);
        }
    }

    /**
     * Tab 0 loads custom models with no category (true, -1), and any other tab loads category
     * position + 1; tab 2, for example, loads 3.
     */
    final void updateTabContent(int position) {
        binding.customEdgeButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == 0) viewModel.loadModels(true, -1);
        else {
            binding.customEdgeButton.setVisibility(View.GONE);
            viewModel.loadModels(false, position + 1);
        }
    }

    private void refreshImageState() {
        // The device check runs again on every call, not only once.
        isImageEnabled = Prefs.getBoolean("enableimage", false);
        hasImageSupport = new ImageSupportChecker().isSupported(this);
        // For example, enabled image plus support plus active wallpaper in normal mode gives true;
        // any one of the four false gives plain panels.
        boolean enableBackground = hasImageSupport && isImageEnabled && isDordaVoSelected && !isConfigMode;
        updateBackgrounds(enableBackground);
    }

    /**
     * Called from both onCreate and onResume. On later calls the earlier listeners are still
     * attached, so a state that changed while away, such as a wallpaper set in the chooser, fires
     * onEdgeToggled again through setChecked.
     */
    private void setupSwitches() {
        updateWallpaperState();
		Log.d("EdgeMainActivity2", "onCreate: isDordaVoImplemented: " + isDordaVoSelected);

		binding.edgeSwitch.setChecked(isDordaVoSelected);
		binding.edgeSwitchThemed.setChecked(isDordaVoSelected);
		binding.edgeSettings.setVisibility(isDordaVoSelected ? View.VISIBLE : View.GONE);

		// The plain switch goes through runAfterAd, and the themed switch calls onEdgeToggled
		// directly.
		binding.edgeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> runAfterAd(() -> onEdgeToggled(isChecked)));

		binding.edgeSwitchThemed.setOnCheckedChangeListener((buttonView, isChecked) -> onEdgeToggled(isChecked));
    }

    private void setupSeekBars() {
        // Defaults match those in applyEdgeSettings, so the first-run preview and bar positions
        // agree.
        setupSeekBar(binding.cycleSpeedSeekBar, "cyclespeed", 15);
        setupSeekBar(binding.borderSizeSeekBar, "bordersize", 40);
        setupSeekBar(binding.borderSizeLockScreenSeekBar, "bordersizelockscreen", 20);
        setupSeekBar(binding.radiusBottomSeekBar, "radiusbottom", 76);
        setupSeekBar(binding.radiusTopSeekBar, "radiustop", 96);
        setupSeekBar(binding.notchWidthSeekBar, "notchwidth", 150);
        setupSeekBar(binding.notchHeightSeekBar, "notchheight", 60);
        setupSeekBar(binding.notchRadiusTopSeekBar, "notchradiustop", 0);
        setupSeekBar(binding.notchRadiusBottomSeekBar, "notchradiusbottom", 0);
        setupSeekBar(binding.notchFullnessBottomSeekBar, "notchfullnessbottom", 82);

        setupSeekBar(binding.imageVisibilityLockedSeekBar, "imagevisibilitylocked", 70);
        setupSeekBar(binding.imageVisibilityUnlockedSeekBar, "imagevisibilityunlocked", 40);
        setupSeekBar(binding.imageDesaturationLockedSeekBar, "imagedesaturationlocked", 30);
        setupSeekBar(binding.imageDesaturationUnlockedSeekBar, "imagedesaturationunlocked", 50);
    }

    private void setupImageList() {
        // Locked wallpapers are first unlocked through EdgeConfig. Without a
        // config the unlock succeeds at once. The URL is then stored as unlocked and the download
        // starts.
        imageAdapter = new ImageAdapter((item, locked) -> {
            if (locked) {
                Callback<Boolean> callback = result -> {
                    // A null list from Prefs starts a new one before the URL is added.
                    List<String> ids = Prefs.getUnlockedWallpapers();
                    if (ids == null)
                        ids = new ArrayList<>();
                    ids.add(item.getOriginalUrl());
                    Prefs.setUnlockedWallpapers(ids);
                    // addToList is true here, so the adapter is refreshed again after the image is
                    // saved, which redraws the lock state.
                    downloadWallpaper(item, true);
                    imageAdapter.notifyDataSetChanged();
                };
                if (edgeConfig != null) {
                    edgeConfig.requestUnlock(this, callback);
                } else {
                    callback.accept(true);
                }
            } else {
                downloadWallpaper(item, false);
            }
        });
        binding.wallpaperList.setHasFixedSize(true);
        binding.wallpaperList.setAdapter(imageAdapter);
        // The lock state is read once, when the list is set up.
        imageAdapter.setLockEnabled(isLocked());
        // Success replaces the list only when data is present, error hides the list, and any other
        // status is ignored.
        viewModel.getWallpapers().observe(this, resource -> {
            if (resource.getStatus() == ResultStatus.SUCCESS) {
                if (resource.getData() != null)
                    imageAdapter.setWallpapers(resource.getData());
            } else if (resource.getStatus() == ResultStatus.ERROR) {
				binding.wallpaperList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wallpaper state is recomputed first, so the branches below act on the system's current
     * wallpaper and not on the switch's old value.
     */
    private void onEdgeToggled(boolean isChecked) {
		binding.edgePreview.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        updateWallpaperState();

        // Turning the edge on restores the image switches only when the device supports images and
        // the user had enabled them; turning it off always clears them.
        if (isChecked && hasImageSupport && isImageEnabled) {
			binding.imageSwitch.setChecked(true);
            binding.imageSwitchThemed.setChecked(true);
			binding.imageSettings.setVisibility(View.VISIBLE);
        }

        if (!isChecked) {
			binding.imageSwitch.setChecked(false);
			binding.imageSwitchThemed.setChecked(false);
			binding.imageSettings.setVisibility(View.GONE);
        }

        if (isDordaVoSelected) {
			binding.edgeSettings.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (isChecked) {
            openWallpaperPicker();
        }

        if (isDordaVoSelected && !isChecked) {
            try {
                // clear() reverts to the system default wallpaper and can throw IOException, in
                // which case the flag and background are left unchanged.
                wallpaperManager.clear();
                isDordaVoSelected = false;
                if (isConfigMode) binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, ColorRes.themeBackground));
                else binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, ColorRes.defaultBackground));
            } catch (IOException e) {
                Log.d("EdgeMainActivity2", "onCheckedChanged: wallpaperManager.clear() exception: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system live-wallpaper chooser to preview JalneTorService directly.
     */
    private void openWallpaperPicker() {
        // Loading is set false before leaving the screen; onResume sets it true again on return.
        setLoading(false);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, JalneTorService.class));
        startActivity(intent);
    }

    /**
     * The saved position is the same one that loadColors scrolls back to when models are emitted
     * again.
     */
    private void selectColor(JalneTorModel ledge, int position) {
        Prefs.setSelectedModel(ledge);
        Prefs.putInt("edge_ledge_last_selected_model_position", position);
        layoutManager.scrollToPosition(position);
    }

	private void downloadWallpaper(WallpaperModel item, boolean addToList) {
		// Index 0 is the width and index 1 the height, which ImageSaveCallback uses as the scale
		// target.
		int targetWidth = ScreenSize.get(this)[0];
		int targetHeight = ScreenSize.get(this)[1];

		// The dialog is non-cancellable and is shown when the download starts or resumes;
		// ImageSaveCallback dismisses it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(StringRes.downloadingMessage));
		dialog.setCancelable(false);

		// Every download writes the same files/bg.png, replacing any earlier image.
		PRDownloader.download(item.getOriginalUrl(), getFilesDir().getAbsolutePath(), "bg.png")
				.build()
				.setOnStartOrResumeListener(dialog::show)
				.start(new ImageSaveCallback(this, dialog, targetWidth, targetHeight, addToList));
	}

    private void updateBackgrounds(boolean enable) {
        // In config mode the themed backgrounds from applyThemeColors are kept.
        if (isConfigMode) return;
		// Disabling never resets the root color; that stays as updateWallpaperState set it. panel1
		// is not touched here.
		if (enable) binding.rootLayout.setBackgroundColor(Color.TRANSPARENT);
		binding.panel5.setBackgroundResource(enable
                ? DrawableRes.panelWithImage
                : DrawableRes.panelPlain);
		binding.panel2.setBackgroundResource(enable
                ? DrawableRes.panelWithImage
                : DrawableRes.panelPlain);
		binding.panel3.setBackgroundResource(enable
                ? DrawableRes.panelWithImage
                : DrawableRes.panelPlain);
		binding.panel4.setBackgroundResource(enable
                ? DrawableRes.panelWithImage
                : DrawableRes.panelPlain);
    }

    /**
     * The config travels as a Serializable extra. Passing null yields the non-config mode, since
     * onCreate then reads null.
     */
    public static void launch(Context context, EdgeConfig edgeConfig) {
        Intent intent = new Intent(context, EdgeMainActivity.class);
        intent.putExtra("edgeConfigure", edgeConfig);
        context.startActivity(intent);
    }

    private void loadColors() {
        // Each emission replaces the colors and scrolls back to the saved position. Colors are
        // locked only on tab 3 and when the config enables locking.
        viewModel.getModels().observe(this, models -> {
            colorAdapter.setColors(models);
            colorAdapter.setLockEnabled(isLocked() && selectedTab == 3);
            lastSelectedPosition = Prefs.getInt("edge_ledge_last_selected_model_position", 0);
            layoutManager.scrollToPosition(lastSelectedPosition);
        });
    }

    /**
     * With a config, the config decides whether and when the action runs. Without one the action
     * runs inline, and a null action is ignored.
     */
    public void runIfAllowed(Runnable action) {
        if (edgeConfig != null) {
            edgeConfig.runAction(action, false);
        } else if (action != null) {
            action.run();
        }
    }

    public void setLoading(boolean loading) {
        // Without a config this does nothing.
        if (edgeConfig != null) {
            edgeConfig.setLoading(loading);
        }
    }

    public void runAfterAd(Runnable action) {
        // Only the first toggle goes through the unlock flow; later ones run directly
        if (edgeConfig != null && edgeConfig.isLockEnabled() && !Prefs.isToggleAdShown()) {
            // The flag is saved before the request is made, so the next toggle takes the direct
            // path whatever the request's outcome.
            Prefs.setToggleAdShown();
            edgeConfig.requestUnlock(this, result -> action.run());
        } else {
            action.run();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra, which gives the non-config mode.
        edgeConfig = (EdgeConfig) getIntent().getSerializableExtra("edgeConfigure");
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

		// The screen is useless without live-wallpaper support, so it shows a toast and finishes.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)) {
			Toast.makeText(this, getString(StringRes.liveWallpaperUnsupported), Toast.LENGTH_LONG).show();
			finish();
		}

		ActivityInitializer.init(this);

        // The config must be applied before the seek bars and image state are set up below,
        // because both read isConfigMode.
        if (edgeConfig != null) {
            isConfigMode = edgeConfig.configMode;
            edgeConfig.setupPrimaryContainer(this, findViewById(IdRes.primaryContainer));
            edgeConfig.setupSecondaryContainer(this, findViewById(IdRes.secondaryContainer));
            applyThemeColors();
        }

        viewModel = new ViewModelProvider(this).get(WallpaperViewModel.class);
        // Prefs is initialised here, before the first preference reads in setupSwitches and
        // refreshImageState.
        Prefs.INSTANCE.init(this);
        wallpaperManager = WallpaperManager.getInstance(this);

        setupSwitches();
        refreshImageState();

		// These are set before the listeners are attached, so restoring them writes no preference.
		binding.imageSwitch.setChecked(isImageEnabled && hasImageSupport && isDordaVoSelected);
		binding.imageSwitchThemed.setChecked(isImageEnabled && hasImageSupport && isDordaVoSelected);
		binding.imageSettings.setVisibility(isImageEnabled && hasImageSupport &&
				isDordaVoSelected ? View.VISIBLE : View.GONE);

		binding.imageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Turning on without the active wallpaper is refused. The setChecked(false) re-enters
			// this listener with false, which then writes enableimage false and hides the
			// settings.
			if (!isDordaVoSelected && isChecked) {
				Toast.makeText(this, getString(StringRes.enableDordaVoFirst), Toast.LENGTH_SHORT).show();
				binding.imageSwitch.setChecked(false);
				return;
            }
            // Persisting the choice lets refreshImageState re-read it and switch the panel
            // backgrounds.
            Prefs.putBoolean("enableimage", isChecked);
			binding.imageSettings.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (hasImageSupport) refreshImageState();
        });

		binding.imageSwitchThemed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unlike the plain switch, this writes the preference before the check. A refused
            // turn-on is then undone when setChecked(false) re-enters with false and writes false.
            Prefs.putBoolean("enableimage", isChecked);
			binding.imageSettings.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (!isDordaVoSelected && isChecked) {
                Toast.makeText(this, getString(StringRes.enableDordaVoFirst), Toast.LENGTH_SHORT).show();
				binding.imageSwitchThemed.setChecked(false);
                return;
            }
            if (hasImageSupport) refreshImageState();
        });

        lastSelectedPosition = Prefs.getInt("edge_ledge_last_selected_model_position", 0);

		// Four tabs in a fixed order; the custom tab at index 0 is the only one showing
		// customEdgeButton.
		binding.tabLayout.addTab(binding.tabLayout.newTab().setText(StringRes.tabCustom));
		binding.tabLayout.addTab(binding.tabLayout.newTab().setText(StringRes.tabCategory2));
		binding.tabLayout.addTab(binding.tabLayout.newTab().setText(StringRes.tabCategory3));
		binding.tabLayout.addTab(binding.tabLayout.newTab().setText(StringRes.tabCategory4));

        // Defaults to tab 1. Stored values come only from real tab positions, 0 to 3.
        selectedTab = Prefs.getInt("edge_ledge_selected_tab", 1);

		// Selected before TabListener is attached, so restoring the tab bypasses runIfAllowed, and
		// updateTabContent is called directly.
		binding.tabLayout.getTabAt(selectedTab).select();
        updateTabContent(selectedTab);

		binding.tabLayout.addOnTabSelectedListener(new TabListener(this));

		// The same config is forwarded so that the custom-edge screen keeps the mode and the
		// unlock behavior.
		binding.customEdgeButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, CustomEdgeActivity.class);
            intent.putExtra("edgeConfigure", edgeConfig);
            startActivity(intent);
        });

		binding.colorList.setHasFixedSize(true);
        // Kept in a field because selectColor and loadColors scroll through it.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		binding.colorList.setLayoutManager(layoutManager);

        colorAdapter = new ColorAdapter((model, position, locked) -> {
            Log.d("EdgeMainActivity2", "onColorClicked: isLocked: " + locked);
            // A locked color is unlocked first, then its id is recorded and it is selected. An
            // unlocked color is selected only through runIfAllowed.
            if (locked) {
                Callback<Boolean> callback = result -> {
                    List<Integer> ids = Prefs.getUnlockedColors();
                    if (ids == null) {
                        ids = new ArrayList<>();
                    }
                    ids.add(model.getId());
                    Prefs.setUnlockedColors(ids);
                    selectColor(model, position);
                    colorAdapter.notifyDataSetChanged();
                };
                if (edgeConfig != null) {
                    edgeConfig.requestUnlock(this, callback);
                    return;
                } else {
                    callback.accept(true);
                    return;
                }
            }
            runIfAllowed(() -> selectColor(model, position));
        });

		binding.colorList.setAdapter(colorAdapter);

        // Order matters: the image list needs viewModel, and loadColors needs colorAdapter and
        // layoutManager, all created above.
        setupSeekBars();
        setupImageList();
        loadColors();

		binding.pickImageButton.setOnClickListener(v -> {
            setLoading(false);
            // Only images are offered. The chosen uri goes to cropLauncher, which opens
            // CropActivity.
            cropLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        });

		binding.backButton.setOnClickListener(v -> onBackPressed());

		// Lets the window extend past the system bars.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The wallpaper is shown behind the window 500 ms after creation, which is what the
        // transparent root backgrounds reveal.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,
                    WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the setLoading(false) calls made before the chooser or picker opens.
        setLoading(true);

        if (needsRefresh) {
            needsRefresh = false;
            viewModel.loadModels(true, -1);
        }
        // Returning from the system chooser may have changed the wallpaper, so the state is
        // checked again.
        updateWallpaperState();

        binding.edgeSettings.setVisibility(isDordaVoSelected ? View.VISIBLE : View.GONE);
		binding.edgePreview.setVisibility(isDordaVoSelected ? View.VISIBLE : View.GONE);
        setupSwitches();
        refreshImageState();

		// The image switches are turned on again only when all three conditions hold; otherwise
		// they keep their current state.
		if (isDordaVoSelected && hasImageSupport && Prefs.getBoolean("enableimage", false)) {
			binding.imageSwitch.setChecked(true);
			binding.imageSwitchThemed.setChecked(true);
			binding.imageSettings.setVisibility(View.VISIBLE);
		}
    }
}
