/*
 * Shows the in-call screen, turning the display on and showing it over the lock screen, and binds
 * it to a CallViewModel that it feeds with call updates. Updates come from CallNotifier's stream,
 * which is subscribed in onResume and disposed in onPause, and are passed into the view model. An
 * observer on the view model's state closes the screen at disconnect when no call-end screen is
 * enabled. The public add-contact, SMS and call actions all go through launchIntent, which reads
 * the current number from the view model. A second list starts an entry's intent and ends this
 * task.
 */
package com.zalvitra;

import callscreen.adapter.DialpadAdapter;
import callscreen.adapter.ThemeSelectorAdapter;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.util.AppUtils;

import com.zalvitra.model.CallConfig;
import com.zalvitra.service.CallNotifier;
import com.zalvitra.util.CallEndScreenSettings;

import app.call.binding.CallScreenBinding;

import decoration.GridDividerItemDecoration;

import module.Drawables;

import viewmodel.CallViewModel;

import io.reactivex.rxjava3.disposables.Disposable;

public class CallActivity extends AppCompatActivity {

    private CallScreenBinding binding;
    public CallViewModel viewModel;
    /**
     * Starts as an empty disposable, so dispose in onPause never meets null.
     */
    private Disposable subscription = Disposable.empty();

    /**
     * Builds the intent for a given phone number; launchIntent supplies the number.
     */
    private interface IntentProvider {
        Intent get(String number);
    }

    public void addContact () {
        launchIntent(number -> {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            return intent;
        });
    }

    /**
     * Acts only when the view model holds a call config with a non-empty key. That key is passed
     * to the provider as the number, and the intent gets FLAG_ACTIVITY_NEW_TASK. Any failure to
     * start it, for example when no app matches, is printed and swallowed. With no config or an
     * empty key nothing happens.
     */
    public void launchIntent(IntentProvider provider) {
        CallConfig value = viewModel.getCallConfig().getValue();
        if (value != null && !TextUtils.isEmpty(value.getKey())) {
            Intent intent = provider.get(value.getKey());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void sendSms(final String text) {
        launchIntent(number -> {
            // With number 5551234 the URI is smsto:5551234, and the text goes into the sms_body
            // extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", text);
            return intent;
        });
    }

    public void call() {
        // ACTION_CALL places the call directly rather than opening the dialer with the number
        // filled in.
        launchIntent(number -> new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TAG4", "onCreate: CallActivity started");

        // From API 27 the activity attributes replace the window flags that wake the screen and
        // show it over the keyguard; older versions also ask to dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // The binding needs a lifecycle owner so LiveData-backed expressions update, and the
        // activity is bound so layout expressions can reach its methods.
        binding = CallScreenBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        binding.setActivity(this);
        setContentView(binding.getRoot());

        // Light styling swaps each control's background, images and hint color; the title, status
        // and timer texts are set to white.
        if (!AppConfig.themeEnabled) {
            binding.getRoot().setBackgroundColor(Color.parseColor("#F6FAFF"));
            binding.topPanel.setBackgroundColor(Color.parseColor("#F6FAFF"));

            binding.speakerToggle.setBackgroundResource(Drawables.bg_toggle_light);
            binding.muteToggle.setBackgroundResource(Drawables.bg_toggle_light);
            binding.holdToggle.setBackgroundResource(Drawables.bg_hold_light);
            binding.recordToggle.setBackgroundResource(Drawables.bg_record_light);
            binding.declineButton.setBackgroundResource(Drawables.bg_decline_light);
            binding.messageButton.setBackgroundResource(Drawables.bg_message_light);
            binding.acceptButton.setBackgroundResource(Drawables.bg_accept_light);
            binding.bottomPanel.setBackgroundResource(Drawables.bg_bottom_panel_light);
            binding.backgroundImage.setImageResource(Drawables.img_background_light);
            binding.iconImage.setImageResource(Drawables.ic_icon_light);
            binding.moreImage.setImageResource(Drawables.ic_more_light);
            binding.actionLayout.setBackgroundResource(Drawables.bg_action_light);
            binding.inputField.setHintTextColor(Color.parseColor("#DBDBDB"));
            binding.inputField.setTextColor(Color.GRAY);

            binding.titleText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            binding.subtitleText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            binding.statusText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            binding.elapsedTimer.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            binding.durationTimer.setTextColor(ContextCompat.getColor(this, android.R.color.white));

            binding.divider.setBackgroundColor(Color.parseColor("#F6FAFF"));
        }
        viewModel = new ViewModelProvider(this).get(CallViewModel.class);
        binding.setViewModel(viewModel);

        // The call-end setting is read here and read again when the call disconnects, so a change
        // made in between is seen at disconnect.
        viewModel.setCallEndScreenEnabled(CallEndScreenSettings.isCallEndScreenEnabled(this));

        DialpadAdapter adapter = new DialpadAdapter();
        adapter.setKeyListener(character -> viewModel.getDialpadInput().append(character));
        binding.historyList.setAdapter(adapter);

        if (!AppConfig.themeEnabled) {
            binding.historyList.setBackgroundColor(Color.parseColor("#F6FAFF"));
        }

        // One drawable serves as both the horizontal and the vertical divider. The span count
        // comes from the layout manager set in the layout, which must be a GridLayoutManager for
        // this cast to succeed.
        int d = AppConfig.themeEnabled ? Drawables.divider_default : Drawables.divider_light;
        Drawable drawable = ContextCompat.getDrawable(this, d);

        GridLayoutManager lm = (GridLayoutManager)binding.historyList.getLayoutManager();
        GridDividerItemDecoration divider = new GridDividerItemDecoration(drawable, drawable, lm.getSpanCount());
        binding.historyList.addItemDecoration(divider);

        AppConfig.getInstance();

        // Choosing an entry asks to dismiss the keyguard on API 26+, then starts the entry's
        // intent as a new, cleared task with the module extras added. It then removes this task so
        // the call screen does not stay behind.
        ThemeSelectorAdapter themeAdapter = new ThemeSelectorAdapter(null, item -> {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                km.requestDismissKeyguard(this, null);


            Intent intent = item.getData();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            AppUtils.putOpenModuleExtras(intent, false, -1);

            startActivity(intent);

            finishAndRemoveTask();
        });
        binding.contactList.setAdapter(themeAdapter);

        // Ends the screen at disconnect only when the call-end screen is turned off; otherwise the
        // activity stays open to show it.
        viewModel.getCallState().observe(this, state -> {
            if (state == CallNotifier.CallState.DISCONNECTED && !CallEndScreenSettings.isCallEndScreenEnabled(CallActivity.this))
                finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops call updates while the screen is not in the foreground; onResume subscribes again.
        subscription.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A DISCONNECTED update that arrives before the view model holds any call state closes the
        // screen without touching the view model. Every other update first refreshes the active
        // call listener and then passes the data on.
        subscription = CallNotifier.getInstance(this).getCallStates().subscribe(data -> {
            if (viewModel.getCallState().getValue() == null && CallNotifier.CallState.DISCONNECTED.equals(data.status)) {
                finish();
                return;
            }

            viewModel.setActiveCall(CallNotifier.getInstance(CallActivity.this).getListener());
            viewModel.onCallUpdate(getApplicationContext(), data);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("TAG4", "CallActivity onStart: started");
    }
}
