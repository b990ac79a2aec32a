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
 * Binding for the call screen layout; each view field is resolved once when the binding is built
 * and never reassigned. Concrete subclasses supply the variable setters and the code that pushes
 * bound values into these views.
 */
public abstract class CallScreenBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout acceptTextView;

    @NonNull
    public final ImageView alarmText;

    @NonNull
    public final ImageView cameraNoImageView;

    @NonNull
    public final AppCompatImageView cameraTextView;

    /**
     * Declared as a Guideline even though the name suggests a text view; it only positions other
     * views and draws nothing.
     */
    @NonNull
    public final Guideline cameraTitleTextView;

    @NonNull
    public final Button cameraYesImageView;

    @NonNull
    public final Button countryNameTextView;

    @NonNull
    public final Button deniedTextView;

    @NonNull
    public final ToggleButton blueTextView;

    @NonNull
    public final ToggleButton colorPhoneTextView;

    @NonNull
    public final ToggleButton confirmTextView;

    @NonNull
    public final Button dialogCancelButton;

    @NonNull
    public final ToggleButton greenTextView;

    @NonNull
    public final ToggleButton langActionTextView;

    @NonNull
    public final LottieAnimationView lottiePlayerView;

    @NonNull
    public final RecyclerView rvCallLog;

    @NonNull
    public final Button saveImage;

    @NonNull
    public final View shadeEdge;

    @NonNull
    public final ImageView templateImageView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final RecyclerView listRecyclerView;

    @NonNull
    public final EditText inputEditText;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView statusTextView;

    /**
     * One of two TimerTextView fields; callTimerTextView and timerTextView are separate views and
     * are set independently.
     */
    @NonNull
    public final TimerTextView callTimerTextView;

    @NonNull
    public final TimerTextView timerTextView;

    @NonNull
    public final FullScreenVideoView videoView;

    /**
     * Last value given to setCallViewModel; it may be null, because the setter accepts null.
     */
    protected CallViewModel mCallViewModel;

    /**
     * Last value given to setCallActivity; it may be null, like the view model.
     */
    protected CallActivity mCallActivity;

    /**
     * Arguments map to fields purely by position, so their order must match the order in which the
     * subclass passes the views it finds in the layout. localFieldCount is handed to the base
     * class, which uses it to size its tracking of observable local fields.
     */
    protected CallScreenBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout acceptTextView, ImageView alarmText, ImageView cameraNoImageView, AppCompatImageView cameraTextView, Guideline cameraTitleTextView, Button cameraYesImageView, Button countryNameTextView, Button deniedTextView, ToggleButton blueTextView, ToggleButton colorPhoneTextView, ToggleButton confirmTextView, Button dialogCancelButton, ToggleButton greenTextView, ToggleButton langActionTextView, LottieAnimationView lottiePlayerView, RecyclerView rvCallLog, Button saveImage, View shadeEdge, ImageView templateImageView, ConstraintLayout containerLayout, ConstraintLayout contentLayout, LinearLayout actionsLayout, TextView titleTextView, TextView subtitleTextView, RecyclerView listRecyclerView, EditText inputEditText, ImageView iconImageView, TextView statusTextView, TimerTextView callTimerTextView, TimerTextView timerTextView, FullScreenVideoView videoView) {
        super(bindingComponent, root, localFieldCount);
        this.acceptTextView = acceptTextView;
        this.alarmText = alarmText;
        this.cameraNoImageView = cameraNoImageView;
        this.cameraTextView = cameraTextView;
        this.cameraTitleTextView = cameraTitleTextView;
        this.cameraYesImageView = cameraYesImageView;
        this.countryNameTextView = countryNameTextView;
        this.deniedTextView = deniedTextView;
        this.blueTextView = blueTextView;
        this.colorPhoneTextView = colorPhoneTextView;
        this.confirmTextView = confirmTextView;
        this.dialogCancelButton = dialogCancelButton;
        this.greenTextView = greenTextView;
        this.langActionTextView = langActionTextView;
        this.lottiePlayerView = lottiePlayerView;
        this.rvCallLog = rvCallLog;
        this.saveImage = saveImage;
        this.shadeEdge = shadeEdge;
        this.templateImageView = templateImageView;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.actionsLayout = actionsLayout;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.listRecyclerView = listRecyclerView;
        this.inputEditText = inputEditText;
        this.iconImageView = iconImageView;
        this.statusTextView = statusTextView;
        this.callTimerTextView = callTimerTextView;
        this.timerTextView = timerTextView;
        this.videoView = videoView;
    }

    /**
     * A null view model is accepted; the subclass decides what the bound views show when it is
     * null.
     */
    public abstract void setCallViewModel(@Nullable CallViewModel callViewModel);

    public abstract void setCallActivity(@Nullable CallActivity callActivity);

    @NonNull
    public static CallScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default binding component, so any binding adapters registered
        // through that component apply to this layout.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Kept for callers that pass their own binding component; it returns the same binding type as
     * the single-argument overload.
     */
    @Deprecated
    @NonNull
    public static CallScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent with attachToParent false, so the returned root has no parent and
        // no parent layout params; the caller must add it to a window or container itself.
        return (CallScreenBinding) ViewDataBinding.inflateInternal(inflater, CallLayoutIds.callScreen,
                    null, false, component);
    }
}
