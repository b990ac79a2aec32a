/*
 * Binds a call screen's views to a CallViewModel's LiveData values and routes user input back out,
 * to CallActivity methods, to the view model's CallControl, or into the LiveData itself. Setters
 * and LiveData change callbacks only set bits in dirtyFlags and ask for a rebind. executeBindings
 * then takes a snapshot of the bits, clears them under the lock, re-reads only the LiveData whose
 * bits are set, and pushes the results into the views. Listener objects carry small integer ids
 * that handleClick and handleCheckedChanged switch on. Inverse listeners copy toggle states and
 * typed text back into the view model's MutableLiveData.
 */
package app.call.binding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvitra.CallActivity;
import com.zalvitra.model.CallConfig;
import com.zalvitra.service.CallNotifier.CallState;
import com.zalvitra.util.ViewUtils;
import com.zalvitra.view.FullScreenVideoView;
import com.zalvitra.view.TimerTextView;

import callback.CheckedListener;
import callback.ClickListener;
import callcontrol.CallControl;
import module.ViewIds;
import resources.BindingIds;
import viewmodel.CallViewModel;

import java.io.File;

/**
 * Implements both handler interfaces so the ClickListener and CheckedListener objects built in the
 * constructor can call back into this instance with their id, and one switch per interface
 * dispatches every view's event.
 */
public class CallScreenBindingImpl extends CallScreenBinding
implements ClickListener.ClickHandler, CheckedListener.CheckedChangeHandler {

    /**
     * Maps the ids of views that have no binding expression to their slots in the array that
     * mapBindings fills; the private constructor reads exactly these slots, 26 to 31, for the
     * header, list, background and guideline views.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.buttonsLayout, 26);
        viewIdMap.put(ViewIds.headerImage, 27);
        viewIdMap.put(ViewIds.listLayout, 28);
        viewIdMap.put(ViewIds.itemsList, 29);
        viewIdMap.put(ViewIds.backgroundImage, 30);
        viewIdMap.put(ViewIds.guideline, 31);
    }

    // Bits 0x1-0x400: observed live data fields, 0x800: activity, 0x1000: view model, 0x2000: listeners.
    private long dirtyFlags;

    /**
     * Slot 0 of the bindings array, the layout root; it is held here because the superclass
     * constructor call does not take it.
     */
    @NonNull
    private final ConstraintLayout rootLayout2;

    /**
     * Each click listener wraps this object with the id in its name, and that id selects a case in
     * handleClick; ids 6 and 7 are taken by the check listeners, which is why the numbering skips
     * them.
     */
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener5;
    @Nullable
    private final View.OnClickListener clickListener8;
    @Nullable
    private final View.OnClickListener clickListener9;
    @Nullable
    private final View.OnClickListener clickListener10;

    /**
     * Id 6 (holdToggle) and id 7 (recordToggle) arrive in handleCheckedChanged and drive
     * CallControl directly, alongside the inverse listeners that update the LiveData.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkListener6;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkListener7;

    /**
     * Runs when speakerToggle changes and copies its checked state into the view model's
     * audioToggle LiveData; without a view model or that LiveData the change is dropped. The write
     * fires the observer in slot 9, which sets bit 0x200 and rebinds both audio toggles.
     */
    private InverseBindingListener checkListenerJ = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = speakerToggle.isChecked();
            CallViewModel viewModel = CallScreenBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> audioToggle = viewModel.getAudioToggle();
                if (audioToggle != null) {
                    audioToggle.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Writes muteToggle's state into the same audioToggle LiveData as checkListenerJ, so a change
     * on either toggle is applied to both toggles on the next bind, because that block checks both
     * from one value.
     */
    private InverseBindingListener checkListenerK = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = muteToggle.isChecked();
            CallViewModel viewModel = CallScreenBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> audioToggle = viewModel.getAudioToggle();
                if (audioToggle != null) {
                    audioToggle.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Copies holdToggle's state into holdState; the same toggle also carries checkListener6, so
     * one user tap both updates the LiveData and calls CallControl.setHold.
     */
    private InverseBindingListener checkListenerL = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = holdToggle.isChecked();
            CallViewModel viewModel = CallScreenBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> holdState = viewModel.getHoldState();
                if (holdState != null) {
                    holdState.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Copies recordToggle's state into recordState, paired with checkListener7, which forwards the
     * same change to CallControl.setRecording.
     */
    private InverseBindingListener checkListenerO = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = recordToggle.isChecked();
            CallViewModel viewModel = CallScreenBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> recordState = viewModel.getRecordState();
                if (recordState != null) {
                    recordState.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Reads inputField's current text as a String and stores it in inputText; the resulting slot-0
     * change sets bit 0x1, which re-enables or dims moreImage on the next bind.
     */
    private InverseBindingListener textListenerA = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(inputField);
            CallViewModel viewModel = CallScreenBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> inputText = viewModel.getInputText();
                if (inputText != null) {
                    inputText.setValue(text);
                }
            }
        }
    };

    /**
     * mapBindings walks the root once and fills a 32-slot array, indices 0 to 31, using layout
     * tags for bound views and viewIdMap for the rest.
     */
    public CallScreenBindingImpl(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, viewIdMap));
    }

    /**
     * The 11 passed to the superclass is the number of observed LiveData slots, matching local
     * field ids 0 to 10 in onFieldChange; the casts must follow the superclass constructor's
     * parameter order exactly.
     */
    private CallScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11,
                (LinearLayout) bindings[26],
                (ImageView) bindings[13],
                (ImageView) bindings[30],
                (AppCompatImageView) bindings[27],
                (Guideline) bindings[31],
                (Button) bindings[5],
                (Button) bindings[3],
                (Button) bindings[4],
                (ToggleButton) bindings[17],
                (ToggleButton) bindings[22],
                (ToggleButton) bindings[18],
                (Button) bindings[25],
                (ToggleButton) bindings[23],
                (ToggleButton) bindings[19],
                (LottieAnimationView) bindings[24],
                (RecyclerView) bindings[29],
                (Button) bindings[2],
                (View) bindings[21],
                (ImageView) bindings[11],
                (ConstraintLayout) bindings[1],
                (ConstraintLayout) bindings[10],
                (LinearLayout) bindings[28],
                (TextView) bindings[14],
                (TextView) bindings[6],
                (RecyclerView) bindings[20],
                (EditText) bindings[8],
                (ImageView) bindings[9],
                (TextView) bindings[15],
                (TimerTextView) bindings[16],
                (TimerTextView) bindings[7],
                (FullScreenVideoView) bindings[12]);
        // Marks every bit dirty for the duration of construction; invalidateAll at the end
        // replaces this with the single full-bind bit.
        this.dirtyFlags = -1L;
        // Clears the tag of each bound view, since those tags only served mapBindings to find the
        // views.
        avatarImage.setTag(null);
        acceptButton.setTag(null);
        declineButton.setTag(null);
        messageButton.setTag(null);
        speakerToggle.setTag(null);
        muteToggle.setTag(null);
        holdToggle.setTag(null);
        keypadButton.setTag(null);
        videoToggle.setTag(null);
        recordToggle.setTag(null);
        animationView.setTag(null);
        backButton.setTag(null);
        divider.setTag(null);
        closeImage.setTag(null);
        topPanel.setTag(null);
        bottomPanel.setTag(null);
        rootLayout2 = (ConstraintLayout) bindings[0];
        rootLayout2.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        historyList.setTag(null);
        inputField.setTag(null);
        moreImage.setTag(null);
        statusText.setTag(null);
        elapsedTimer.setTag(null);
        durationTimer.setTag(null);
        videoView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Listeners are created after the fields they read are assigned; they are attached to
        // views only in the first executeBindings pass, under bit 0x2000.
        clickListener1 = new ClickListener(this, 1);
        clickListener2 = new ClickListener(this, 2);
        clickListener3 = new ClickListener(this, 3);
        clickListener4 = new ClickListener(this, 4);
        clickListener5 = new ClickListener(this, 5);
        checkListener6 = new CheckedListener(this, 6);
        checkListener7 = new CheckedListener(this, 7);
        clickListener8 = new ClickListener(this, 8);
        clickListener9 = new ClickListener(this, 9);
        clickListener10 = new ClickListener(this, 10);
        // Schedules the first full bind, so views show view model values and get their listeners
        // once executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets only bit 0x2000, but every mask tested in executeBindings includes 0x2000, for example
     * 0x3001 or 0x37ff, so this one bit forces every block to run, including the block that
     * attaches the listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8192;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is still set, that is, until executeBindings has
     * taken and cleared them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No block in executeBindings tests bit 0x800, so a new activity changes no view; handleClick
     * reads the field only when a click arrives.
     */
    @Override
    public void setActivity(@Nullable CallActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x800;
        }
        notifyPropertyChanged(BindingIds.activity);
        super.requestRebind();
    }
    /**
     * Bit 0x1000 is part of every LiveData mask, so a new view model makes the next bind fetch
     * each LiveData again and move all eleven observers to the new instances.
     */
    @Override
    public void setViewModel(@Nullable CallViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1000;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * Routes by listener id: 1 backButton, 2 declineButton, 3 messageButton, 4 acceptButton, 5
     * moreImage, 8 videoToggle, 9 animationView, 10 keypadButton. Each case copies the field into
     * a local first, so the null check and the call use the same reference, and any case whose
     * target is null returns quietly.
     */
    @Override
    public final void handleClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                ComponentActivity activity = this.activity;
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 2: {
                CallActivity activity = this.activity;
                if (activity != null) {
                    activity.addContact();
                }
                return;
            }
            case 3: {
                CallActivity activity = this.activity;
                if (activity != null) {
                    // Passes an empty message body, unlike id 5, which sends the typed text.
                    activity.sendSms("");
                }
                return;
            }
            case 4: {
                CallActivity activity = this.activity;
                if (activity != null) {
                    activity.call();
                }
                return;
            }
            case 5: {
                // Needs both the view model and the activity; if either is missing the click does
                // nothing.
                CallViewModel viewModel = this.viewModel;
                CallActivity activity = this.activity;
                if (activity != null && viewModel != null) {
                    LiveData<String> inputText = viewModel.getInputText();
                    if (inputText != null) {
                        // getValue can be null if the LiveData was never set, and that null is
                        // passed to sendSms as is.
                        activity.sendSms(inputText.getValue());
                    }
                }
                return;
            }
            case 8: {
                CallViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Ids 8, 9 and 10 all reach CallControl through the view model; a null
                    // controller drops the click.
                    CallControl controller = viewModel.getCallController();
                    if (controller != null) {
                        controller.endCall();
                    }
                }
                return;
            }
            case 9: {
                CallViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    CallControl controller = viewModel.getCallController();
                    if (controller != null) {
                        controller.answer();
                    }
                }
                return;
            }
            case 10: {
                CallViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    CallControl controller = viewModel.getCallController();
                    if (controller != null) {
                        controller.endCall();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Id 6 comes from holdToggle and calls setHold, id 7 comes from recordToggle and calls
     * setRecording, and any other id is ignored. The LiveData side of the same change is handled
     * separately by checkListenerL and checkListenerO.
     */
    @Override
    public final void handleCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        if (sourceId != 6) {
            if (sourceId != 7) {
                return;
            }
            CallViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                CallControl controller = viewModel.getCallController();
                if (controller != null) {
                    controller.setRecording(checked);
                }
            }
            return;
        }
        CallViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            CallControl controller = viewModel.getCallController();
            if (controller != null) {
                controller.setHold(checked);
            }
        }
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings; slot n
     * marks bit 1 << n, for example slot 6 (call config) sets 0x40. Returning true asks the base
     * class to schedule a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTextChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onConnectedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onVideoEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onHoldStateChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onRecordStateChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onIconChanged((MutableLiveData<Drawable>) object, fieldId);
            case 6:
                return onCallConfigChanged((MutableLiveData<CallConfig>) object, fieldId);
            case 7:
                return onAnimationResChanged((MutableLiveData<Integer>) object, fieldId);
            case 8:
                return onFileChanged((MutableLiveData<File>) object, fieldId);
            case 9:
                return onAudioToggleChanged((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onCallStateChanged((MutableLiveData<CallState>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a BindingIds.all notification, meaning the whole value changed, marks the bit; other
     * field ids leave the flags alone and return false.
     */
    private boolean onConnectedChanged(MutableLiveData<Boolean> viewModelConnected, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onVideoEnabledChanged(MutableLiveData<Boolean> viewModelVideoEnabled, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onHoldStateChanged(MutableLiveData<Boolean> viewModelHoldState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0, bit 0x1: inputText changes, which drive inputField and moreImage.
     */
    private boolean onTextChanged(MutableLiveData<String> viewModelInputText, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onRecordStateChanged(MutableLiveData<Boolean> viewModelRecordState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    private boolean onIconChanged(MutableLiveData<Drawable> viewModelIcon, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    private boolean onCallConfigChanged(MutableLiveData<CallConfig> viewModelCallConfig, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        }
        return false;
    }

    private boolean onAnimationResChanged(MutableLiveData<Integer> viewModelAnimationRes, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x80;
            }
            return true;
        }
        return false;
    }

    private boolean onFileChanged(MutableLiveData<File> viewModelVideoFile, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x100;
            }
            return true;
        }
        return false;
    }

    private boolean onAudioToggleChanged(MutableLiveData<Boolean> viewModelAudioToggle, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x200;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, bit 0x400: call state changes, which feed the RINGING, DIALING, ACTIVE and
     * DISCONNECTED checks and most visibility decisions below.
     */
    private boolean onCallStateChanged(MutableLiveData<CallState> viewModelCallState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x400;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and zeroes the field in one locked step, so changes that
        // come in while views are updated set new bits and cause another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so that every block in this pass works against the same view model, even if
        // setViewModel runs at the same time.
        CallViewModel viewModel = this.viewModel;

        boolean dialing = false;
        boolean showCloseImage = false;
        boolean videoToggleVisible = false;
        boolean showVideoView = false;
        boolean showTopPanel = false;
        boolean showBottomPanel = false;
        boolean isElapsedVisible = false;
        boolean holdState = false;
        String title = null;
        boolean showControls = false;
        Drawable iconDrawable = null;
        boolean isInputEnabled = false;
        int animationRes = 0;
        boolean isConnected = false;
        Boolean audioToggle = null;
        boolean audioToggleChecked = false;
        boolean audioUnchecked = false;
        CallState callState = null;
        String inputText = null;
        boolean recordState = false;
        boolean isDisconnected = false;
        float inputAlpha = 0.0F;
        File videoFile = null;
        String subtitle = null;
        CallConfig callConfig = null;
        boolean ringing = false;
        boolean isActive = false;
        LiveData<String> inputTextData = null;
        LiveData<Boolean> videoEnabledData = null;
        LiveData<Boolean> holdStateData = null;
        LiveData<Boolean> recordStateData = null;
        LiveData<Drawable> iconData = null;
        LiveData<CallConfig> callConfigData = null;
        LiveData<Integer> animationResData = null;
        LiveData<File> videoFileData = null;
        LiveData<Boolean> audioToggleData = null;
        LiveData<CallState> callStateData = null;
        LiveData<Boolean> connectedData = null;
        // 0x37ff covers the eleven LiveData bits 0x1 to 0x400 plus 0x1000 (view model) and 0x2000
        // (full bind); only these can require reading values.
        if ((dirtyFlags & 0x37ffL) != 0) {
            // Each block's mask is its own LiveData bit combined with 0x3000, so it runs when that
            // LiveData changed, when the view model was replaced, or on a full bind.
            if ((dirtyFlags & 0x3001L) != 0) {
                if (viewModel != null) {
                    inputTextData = viewModel.getInputText();
                }
                // Moves the slot-0 observer to the current LiveData, or to none when it is null,
                // so later changes reach onFieldChange as slot 0.
                updateLiveDataRegistration(0, inputTextData);

                if (inputTextData != null) {
                    inputText = inputTextData.getValue();
                }
                // read !(TextUtils.isEmpty(viewModelInputText))
                isInputEnabled = !TextUtils.isEmpty(inputText);
                if ((dirtyFlags & 0x3001L) != 0) {
                    if (isInputEnabled) {
                        dirtyFlags |= 0x200000;
                    }
                    else {
                        dirtyFlags |= 0x100000;
                    }
                }

                // Worked example: inputText null or "" gives isInputEnabled false and alpha 0.7,
                // while "hi" gives true and alpha 1.0.
                inputAlpha = isInputEnabled ? 1.0F : 0.7F;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                if (viewModel != null) {
                    videoEnabledData = viewModel.getVideoEnabled();
                }
                updateLiveDataRegistration(2, videoEnabledData);

                // safeUnbox turns a null LiveData or value into false, so without a value the
                // video view is hidden and closeImage is shown.
                showVideoView = safeUnbox(videoEnabledData != null ? videoEnabledData.getValue() : null);

                // read !(viewModelVideoEnabled)
                showCloseImage = safeUnbox(!showVideoView);
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                if (viewModel != null) {
                    holdStateData = viewModel.getHoldState();
                }
                updateLiveDataRegistration(3, holdStateData);

                holdState = safeUnbox(holdStateData != null ? holdStateData.getValue() : null);
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                if (viewModel != null) {
                    recordStateData = viewModel.getRecordState();
                }
                updateLiveDataRegistration(4, recordStateData);

                recordState = safeUnbox(recordStateData != null ? recordStateData.getValue() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                if (viewModel != null) {
                    iconData = viewModel.getIcon();
                }
                updateLiveDataRegistration(5, iconData);

                if (iconData != null) {
                    iconDrawable = iconData.getValue();
                }
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                if (viewModel != null) {
                    callConfigData = viewModel.getCallConfig();
                }
                updateLiveDataRegistration(6, callConfigData);

                if (callConfigData != null) {
                    callConfig = callConfigData.getValue();
                }

                // A null config leaves title and subtitle null, and both nulls are still pushed
                // into the views below.
                if (callConfig != null) {
                    // read viewModelCallConfig.getLocalized()
                    title = callConfig.getLocalized();
                    // read viewModelCallConfig.getRaw()
                    subtitle = callConfig.getRaw();
                }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                if (viewModel != null) {
                    animationResData = viewModel.getAnimationRes();
                }
                updateLiveDataRegistration(7, animationResData);

                // A null resource id becomes 0, which is passed on to playAnimationIfNonZero.
                animationRes = safeUnbox(animationResData != null ? animationResData.getValue() : null);
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                if (viewModel != null) {
                    videoFileData = viewModel.getVideoFile();
                }
                updateLiveDataRegistration(8, videoFileData);

                if (videoFileData != null) {
                    videoFile = videoFileData.getValue();
                }
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                if (viewModel != null) {
                    audioToggleData = viewModel.getAudioToggle();
                }
                updateLiveDataRegistration(9, audioToggleData);

                if (audioToggleData != null) {
                    audioToggle = audioToggleData.getValue();
                }
                // The boxed audioToggle is kept as well, because the ACTIVE-only re-read further
                // down falls back to it.
                audioToggleChecked = safeUnbox(audioToggle);
            }
            // 0x3602 adds the connected bit 0x2 and the audio bit 0x200 to the call state bit
            // 0x400. Values derived from the call state also depend on those two, so a change in
            // either one must also re-read the call state.
            if ((dirtyFlags & 0x3602L) != 0) {
                if (viewModel != null) {
                    callStateData = viewModel.getCallState();
                }
                updateLiveDataRegistration(10, callStateData);

                if (callStateData != null) {
                    callState = callStateData.getValue();
                }
                if ((dirtyFlags & 0x3400L) != 0) {
                    // read viewModelCallState.equals(CallState.RINGING)
                    ringing = CallState.RINGING.equals(callState);
                }
                // DISCONNECTED is also evaluated when only connected (0x2) changed, since the top
                // panel needs both values.
                if ((dirtyFlags & 0x3402L) != 0) {
                    // read viewModelCallState.equals(CallState.DISCONNECTED)
                    isDisconnected = CallState.DISCONNECTED.equals(callState);
                    if ((dirtyFlags & 0x3402L) != 0) {
                        if (isDisconnected) {
                            // 0x800000 asks for connected to be read below, and this happens only
                            // when the call is disconnected; in other states isConnected stays
                            // false, and the top panel ignores it then anyway.
                            dirtyFlags |= 0x800000;
                        }
                        else {
                            dirtyFlags |= 0x400000;
                        }
                    }
                    if ((dirtyFlags & 0x3400L) != 0) {
                        // read !(viewModelCallState.equals(CallState.DISCONNECTED))
                        showBottomPanel = !isDisconnected;
                    }
                }
                // ACTIVE is evaluated for call state or audio toggle changes, since the control
                // and history visibility combine the two.
                if ((dirtyFlags & 0x3600L) != 0) {
                    // read viewModelCallState.equals(CallState.ACTIVE)
                    isActive = CallState.ACTIVE.equals(callState);
                    if ((dirtyFlags & 0x3600L) != 0) {
                        if (isActive) {
                            // When active, bits 0x8000 and 0x20000 ask for the audio toggle to be
                            // re-read and negated below.
                            dirtyFlags |= 0x28000;
                        }
                        else {
                            dirtyFlags |= 0x14000;
                        }
                    }
                    if ((dirtyFlags & 0x3400L) != 0) {
                        if (isActive) {
                            // When not active, 0x40000 asks for the DIALING check below, which the
                            // video toggle's visibility needs.
                            dirtyFlags |= 0x80000;
                        }
                        else {
                            dirtyFlags |= 0x40000;
                        }
                    }
                }
            }
        }

        // Registers slot 1 and reads connected only in the disconnected case, so while the call is
        // in any other state the slot-1 observer is left as it was.
        if ((dirtyFlags & 0x800000) != 0) {
            // read viewModel.getConnected()
            if (viewModel != null) {
                connectedData = viewModel.getConnected();
            }
            updateLiveDataRegistration(1, connectedData);

            // A null LiveData or value unboxes to false.
            isConnected = safeUnbox(connectedData != null ? connectedData.getValue() : null);
        }

        if ((dirtyFlags & 0x40000) != 0) {
            // read viewModelCallState.equals(CallState.DIALING)
            dialing = CallState.DIALING.equals(callState);
        }

        if ((dirtyFlags & 0x28000) != 0) {
            // read viewModel.getAudioToggle()
            if (viewModel != null) {
                audioToggleData = viewModel.getAudioToggle();
            }
            updateLiveDataRegistration(9, audioToggleData);

            // If the LiveData is null, the boxed value read earlier is used, and safeUnbox still
            // maps a null result to false.
            audioToggleChecked = safeUnbox(audioToggleData != null ? audioToggleData.getValue() : audioToggle);
            if ((dirtyFlags & 0x20000) != 0) {
                // read !(viewModelAudioToggle)
                audioUnchecked = !audioToggleChecked;
            }
        }

        // Worked example: ACTIVE with audio toggle true shows divider and history and hides the
        // speaker, hold and record controls; ACTIVE with false does the reverse; any other state
        // hides all five.
        if ((dirtyFlags & 0x3600L) != 0) {
            // read viewModelCallState.equals(CallState.ACTIVE) ? safeUnbox(viewModelAudioToggle) : false
            isElapsedVisible = isActive ? audioToggleChecked : false;
            // read viewModelCallState.equals(CallState.ACTIVE) ? !(viewModelAudioToggle) : false
            showControls = isActive ? audioUnchecked : false;
        }
        // The video toggle is visible when ACTIVE or DIALING; RINGING, DISCONNECTED or a null
        // state hide it.
        if ((dirtyFlags & 0x3400L) != 0) {
            // read viewModelCallState.equals(CallState.ACTIVE) ? true : dialing
            videoToggleVisible = isActive ? true : dialing;
        }

        // The top panel is shown only when the state is DISCONNECTED and connected is true.
        if ((dirtyFlags & 0x3402L) != 0) {
            // read viewModelCallState.equals(CallState.DISCONNECTED) ? viewModelConnected : false
            showTopPanel = isDisconnected ? isConnected : false;
        }

        // The raw config value only feeds the avatar loader; both titleText and subtitleText
        // receive the localized string.
        if ((dirtyFlags & 0x3040L) != 0) {
            // read viewModelCallConfig.getRaw()
            ViewUtils.loadImageUrl(avatarImage, subtitle);
            // read viewModelCallConfig.getLocalized()
            TextViewBindingAdapter.setText(titleText, title);
            TextViewBindingAdapter.setText(subtitleText, title);
        }
        // Listeners are attached only on a full bind, bit 0x2000, since they never change.
        // setListeners puts the user listener and the inverse listener behind one
        // OnCheckedChangeListener, and null means there is no user listener.
        if ((dirtyFlags & 0x2000L) != 0) {
            acceptButton.setOnClickListener(clickListener4);
            declineButton.setOnClickListener(clickListener2);
            messageButton.setOnClickListener(clickListener3);
            CompoundButtonBindingAdapter.setListeners(speakerToggle, null, checkListenerJ);
            CompoundButtonBindingAdapter.setListeners(muteToggle, null, checkListenerK);
            CompoundButtonBindingAdapter.setListeners(holdToggle, checkListener6, checkListenerL);
            keypadButton.setOnClickListener(clickListener10);
            videoToggle.setOnClickListener(clickListener8);
            CompoundButtonBindingAdapter.setListeners(recordToggle, checkListener7, checkListenerO);
            animationView.setOnClickListener(clickListener9);
            backButton.setOnClickListener(clickListener1);
            // Only the after-change slot gets a listener; the three nulls leave the before-change
            // and on-change callbacks empty.
            TextViewBindingAdapter.setTextWatcher(inputField, null, null, null, textListenerA);
            moreImage.setOnClickListener(clickListener5);
        }
        // Both audio toggles show one shared value, and muteToggle is also hidden whenever that
        // value is false.
        if ((dirtyFlags & 0x3200L) != 0) {
            // read viewModelAudioToggle
            CompoundButtonBindingAdapter.setChecked(speakerToggle, audioToggleChecked);
            CompoundButtonBindingAdapter.setChecked(muteToggle, audioToggleChecked);
            ViewUtils.setVisibleIf(muteToggle, audioToggleChecked);
        }
        // Uses the ACTIVE and audio-toggle combinations computed above; any state other than
        // ACTIVE hides all five views.
        if ((dirtyFlags & 0x3600L) != 0) {
            // read viewModelCallState.equals(CallState.ACTIVE) ? !(viewModelAudioToggle) : false
            ViewUtils.setVisibleIf(speakerToggle, showControls);
            ViewUtils.setVisibleIf(holdToggle, showControls);
            ViewUtils.setVisibleIf(recordToggle, showControls);
            // read viewModelCallState.equals(CallState.ACTIVE) ? safeUnbox(viewModelAudioToggle) : false
            ViewUtils.setVisibleIf(divider, isElapsedVisible);
            ViewUtils.setVisibleIf(historyList, isElapsedVisible);
        }
        // Feeding the value back into holdToggle lets the view follow LiveData changes that did
        // not come from a tap.
        if ((dirtyFlags & 0x3008L) != 0) {
            // read safeUnbox(viewModelHoldState)
            CompoundButtonBindingAdapter.setChecked(holdToggle, holdState);
        }
        // A null icon is passed through to setBackground unchanged.
        if ((dirtyFlags & 0x3020L) != 0) {
            // read viewModelIcon
            ViewBindingAdapter.setBackground(keypadButton, iconDrawable);
        }
        // Runs only for call state, view model or full-bind changes; the keypad button and the
        // animation share the ringing flag.
        if ((dirtyFlags & 0x3400L) != 0) {
            // read viewModelCallState.equals(CallState.RINGING)
            ViewUtils.setVisibleIf(keypadButton, ringing);
            // read viewModelCallState.equals(CallState.ACTIVE) ? true : dialing
            ViewUtils.setVisibleIf(videoToggle, videoToggleVisible);
            // read viewModelCallState.equals(CallState.RINGING)
            ViewUtils.setVisibleIf(animationView, ringing);
            // read !(viewModelCallState.equals(CallState.DISCONNECTED))
            ViewUtils.setVisibleIf(bottomPanel, showBottomPanel);
            // The status text and both timers receive the raw CallState, which may be null when
            // the LiveData or its value is missing.
            ViewUtils.setCallStateText(statusText, callState);
            ViewUtils.updateTimer(elapsedTimer, callState);
            // read viewModelCallState.equals(CallState.ACTIVE)
            ViewUtils.setVisibleIf(elapsedTimer, isActive);
            ViewUtils.updateTimer(durationTimer, callState);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            // read safeUnbox(viewModelRecordState)
            CompoundButtonBindingAdapter.setChecked(recordToggle, recordState);
        }
        // Receives 0 when no resource is set, as well as for any unset or null value.
        if ((dirtyFlags & 0x3080L) != 0) {
            // read safeUnbox(viewModelAnimationRes)
            ViewUtils.playAnimationIfNonZero(animationView, animationRes);
        }
        // One File drives both the still image in closeImage and playback in videoView.
        if ((dirtyFlags & 0x3100L) != 0) {
            // read viewModelVideoFile
            ViewUtils.loadImage(closeImage, videoFile);
            ViewUtils.playVideo(videoView, videoFile);
        }
        // showCloseImage is the negation of showVideoView, so exactly one of the two views is
        // visible.
        if ((dirtyFlags & 0x3004L) != 0) {
            // read !(viewModelVideoEnabled)
            ViewUtils.setVisibleIf(closeImage, showCloseImage);
            // read viewModelVideoEnabled
            ViewUtils.setVisibleIf(videoView, showVideoView);
        }
        if ((dirtyFlags & 0x3402L) != 0) {
            // read viewModelCallState.equals(CallState.DISCONNECTED) ? viewModelConnected : false
            ViewUtils.setVisibleIf(topPanel, showTopPanel);
        }
        // TextViewBindingAdapter.setText leaves the field untouched when the text is the same, so
        // the value textListenerA just stored does not rewrite what the user typed.
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(inputField, inputText);
            // read !(TextUtils.isEmpty(viewModelInputText))
            moreImage.setEnabled(isInputEnabled);
            // View.setAlpha exists only from API 11, so the runtime SDK level is checked before
            // calling it.
            if (getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
                // read TextUtils.isEmpty(viewModelInputText) ? 0.7f : 1.0f
                moreImage.setAlpha(inputAlpha);
            }
        }
    }
}
