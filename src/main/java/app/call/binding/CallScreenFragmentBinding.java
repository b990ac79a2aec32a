/*
 * Looks up each view of the call-screen preview layout once, in the constructor, and keeps it in a
 * public final field, so callers use the views without findViewById. inflate always inflates the
 * layout detached and adds the root to parent only when asked and a parent is given. bind wraps a
 * view that is already inflated. The layout has no variables or observed fields, so every
 * data-binding hook here does nothing and the binding never updates views on its own.
 */
package app.call.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of layout cc_call_screen_fragment: the preview of one call screen with its apply and style buttons.
 */
public class CallScreenFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final View callButtonsBackground;

    @NonNull
    public final Button previousStyleButton;

    @NonNull
    public final Button nextStyleButton;

    @NonNull
    public final Button applyButton;

    @NonNull
    public final Button setForContactButton;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final ImageView contactAvatar;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final VideoView previewVideo;

    @NonNull
    public final LottieAnimationView callButtonsAnimation;

    @NonNull
    public final View loadingView;

    private CallScreenFragmentBinding(@NonNull View root) {
        // The binding component is null and the count of observed local fields is zero, so the
        // runtime has nothing to watch.
        super(null, root, 0);
        backButton = root.findViewById(R.id.backButton);
        callButtonsBackground = root.findViewById(R.id.callButtonsBackground);
        previousStyleButton = root.findViewById(R.id.previousStyleButton);
        nextStyleButton = root.findViewById(R.id.nextStyleButton);
        applyButton = root.findViewById(R.id.applyButton);
        setForContactButton = root.findViewById(R.id.setForContactButton);
        contactName = root.findViewById(R.id.contactName);
        contactAvatar = root.findViewById(R.id.contactAvatar);
        previewImage = root.findViewById(R.id.previewImage);
        previewVideo = root.findViewById(R.id.previewVideo);
        callButtonsAnimation = root.findViewById(R.id.callButtonsAnimation);
        loadingView = root.findViewById(R.id.loadingView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException here.
        return (ConstraintLayout) super.getRoot();
    }

    @NonNull
    public static CallScreenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which is what bind
        // needs. Passing true would return the parent instead.
        View root = inflater.inflate(R.layout.cc_call_screen_fragment, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CallScreenFragmentBinding bind(@NonNull View root) {
        // root must be the layout's root, because every lookup searches only its subtree.
        return new CallScreenFragmentBinding(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because executeBindings has nothing to run.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
