/*
 * Gives typed access to the views of one inflated call-screen layout and to the two variables
 * bound to it. The static inflate methods inflate the layout named by CallLayoutIds.callScreen
 * through the data binding library and cast the result to this type. The caller thus gets an
 * instance whose public final view fields were all filled once in the constructor. The view model
 * and activity are passed in afterwards through the abstract setters, which a concrete subclass
 * implements. Both setters accept null.
 */
package app.call.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvitra.CallActivity;
import com.zalvitra.view.FullScreenVideoView;
import com.zalvitra.view.TimerTextView;

import res.CallLayoutIds;
import viewmodel.CallViewModel;

/**
 * Because this class is abstract, inflate returns an instance of a subclass created by the binding
 * library for the layout. The cast in inflate throws ClassCastException if the layout maps to a
 * different binding type.
 */
public abstract class CallScreenBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Declared as a Guideline; it only positions other views and draws nothing.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Button acceptButton;

    @NonNull
    public final Button declineButton;

    @NonNull
    public final Button messageButton;

    @NonNull
    public final ToggleButton speakerToggle;

    @NonNull
    public final ToggleButton muteToggle;

    @NonNull
    public final ToggleButton holdToggle;

    @NonNull
    public final Button keypadButton;

    @NonNull
    public final ToggleButton videoToggle;

    @NonNull
    public final ToggleButton recordToggle;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final RecyclerView contactList;

    @NonNull
    public final Button backButton;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ConstraintLayout topPanel;

    @NonNull
    public final ConstraintLayout bottomPanel;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RecyclerView historyList;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ImageView moreImage;

    @NonNull
    public final TextView statusText;

    /**
     * One of two TimerTextView fields; elapsedTimer and durationTimer are separate views and
     * are set independently.
     */
    @NonNull
    public final TimerTextView elapsedTimer;

    @NonNull
    public final TimerTextView durationTimer;

    @NonNull
    public final FullScreenVideoView videoView;

    /**
     * Last value given to setViewModel; it may be null, because the setter accepts null.
     */
    protected CallViewModel viewModel;

    /**
     * Last value given to setActivity; it may be null, like the view model.
     */
    protected CallActivity activity;

    /**
     * Receives the root view and every child view, already looked up by the caller, and stores
     * each one in its field. The fields are final, so a binding never swaps one view for another.
     * The NonNull annotations state that none of these view arguments should be null.
     */
    protected CallScreenBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout buttonsLayout, ImageView avatarImage, ImageView backgroundImage, AppCompatImageView iconImage, Guideline guideline, Button acceptButton, Button declineButton, Button messageButton, ToggleButton speakerToggle, ToggleButton muteToggle, ToggleButton holdToggle, Button keypadButton, ToggleButton videoToggle, ToggleButton recordToggle, LottieAnimationView animationView, RecyclerView contactList, Button backButton, View divider, ImageView closeImage, ConstraintLayout topPanel, ConstraintLayout bottomPanel, LinearLayout actionLayout, TextView titleText, TextView subtitleText, RecyclerView historyList, EditText inputField, ImageView moreImage, TextView statusText, TimerTextView elapsedTimer, TimerTextView durationTimer, FullScreenVideoView videoView) {
        // Hands the binding component, the root view and the number of observed local fields to
        // ViewDataBinding before any field of this class is assigned.
        super(bindingComponent, root, localFieldCount);
        this.buttonsLayout = buttonsLayout;
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.iconImage = iconImage;
        this.guideline = guideline;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.messageButton = messageButton;
        this.speakerToggle = speakerToggle;
        this.muteToggle = muteToggle;
        this.holdToggle = holdToggle;
        this.keypadButton = keypadButton;
        this.videoToggle = videoToggle;
        this.recordToggle = recordToggle;
        this.animationView = animationView;
        this.contactList = contactList;
        this.backButton = backButton;
        this.divider = divider;
        this.closeImage = closeImage;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.actionLayout = actionLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.historyList = historyList;
        this.inputField = inputField;
        this.moreImage = moreImage;
        this.statusText = statusText;
        this.elapsedTimer = elapsedTimer;
        this.durationTimer = durationTimer;
        this.videoView = videoView;
    }

    /**
     * Implemented by a subclass. The annotation allows null, so implementations must handle a
     * missing view model.
     */
    public abstract void setViewModel(@Nullable CallViewModel viewModel);

    /**
     * Same contract as setViewModel, but for the CallActivity variable. This class places no
     * required order on calls to the two setters.
     */
    public abstract void setActivity(@Nullable CallActivity activity);

    /**
     * Uses the default binding component registered with DataBindingUtil, which is null unless one
     * has been set. Otherwise it behaves exactly like the two-argument overload.
     */
    @NonNull
    public static CallScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CallScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null as the parent and false for attachToParent, so the returned root is detached
        // and takes no layout parameters from a container. The caller must add getRoot() to a view
        // hierarchy itself. The cast relies on the layout being mapped to a CallScreenBinding
        // subclass.
        return (CallScreenBinding) ViewDataBinding.inflateInternal(inflater, CallLayoutIds.callScreen,
                    null, false, component);
    }
}
