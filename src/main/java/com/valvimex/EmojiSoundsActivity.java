package com.valvimex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import emojiconfig.EmojiConfig;
import navigation.NavDirection;

/**
 * Hosts the emoji sounds module's navigation graph, which starts at the home screen.
 * emojiSoundsConfigure is the config the app passed; every use of it is null-checked.
 */
public class EmojiSoundsActivity extends AppCompatActivity {

    /**
     * The same key serves start() and onCreate, so the config written is the one read.
     */
    private static final String EXTRA_CONFIG = "emoji_sounds_configure";

    public EmojiConfig emojiSoundsConfigure;

    /**
     * The config travels as a Serializable extra under "emoji_sounds_configure", the key onCreate
     * reads.
     */
    public static void start(Activity activity, EmojiConfig config) {
        Intent intent = new Intent(activity, EmojiSoundsActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without the extra or with a null config; the cast
        // throws if another type sits under the key.
        emojiSoundsConfigure = (EmojiConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        setContentView(R.layout.es_activity_emoji_sounds);
    }

    /**
     * With a config, cb runs after its interstitial (or at once when none shows). Without one, cb
     * runs directly, and a null cb is ignored.
     */
    public void runWhenReady(Runnable cb) {
        if (emojiSoundsConfigure != null)
            emojiSoundsConfigure.displayOne(cb, false);
        else if (cb != null)
            cb.run();
    }

    /**
     * Navigates only while the current destination holds the direction's action, so a second tap
     * during a transition (or a late callback from a screen already left) does nothing. Callers name
     * their own destination, the target or the action as destinationId, so it is not compared.
     */
    public void navigateSafely(int destinationId, NavDirection direction) {
        // The cast assumes the layout's emojiNavHost is a NavHostFragment; the controller is
        // looked up on every call.
        NavController navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.emojiNavHost)).getNavController();
        NavDestination current = navController.getCurrentDestination();
        // A null current destination, before the graph is set, also skips the navigation.
        if (current != null && current.getAction(direction.getActionId()) != null)
            navController.navigate(direction);
    }

    /** Pauses the config's ads while the app sends the user to a system screen; no-op without one. */
    public void setAdsPaused(boolean paused) {
        // Paused true disables the config, paused false enables it again.
        if (emojiSoundsConfigure != null)
            emojiSoundsConfigure.setEnabled(!paused);
    }

    /** As the call screens' setLoadingVisible: forwards to the config's enabled state. */
    public void setLoading(boolean visible) {
        if (emojiSoundsConfigure != null)
            emojiSoundsConfigure.setEnabled(visible);
    }

    /** Shows or hides the system's navigation bar (an editing screen takes the whole height). */
    public void setNavigationVisible(boolean visible) {
        // The controller acts on this activity's window only.
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (visible)
            controller.show(WindowInsetsCompat.Type.navigationBars());
        else
            controller.hide(WindowInsetsCompat.Type.navigationBars());
    }

    /** Ads stay paused while a video is written to the gallery. */
    public void onSaveStarted() {
        // Must be paired with onSaveFinished, or the config's ads stay disabled.
        setAdsPaused(true);
    }

    public void onSaveFinished() {
        // Re-enables the config's ads; without a config both calls do nothing.
        setAdsPaused(false);
    }
}
