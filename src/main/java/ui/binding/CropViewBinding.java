/*
 * View binding for the crop screen layout. It inflates or receives a root RelativeLayout, looks up
 * six required child views by resource ID and exposes them as final fields. Both inflate overloads
 * end in bind. bind checks the views one by one and throws on the first missing one, so any
 * binding it returns holds non-null references.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;

import res.IdRes;
import res.LayoutIds;

public final class CropViewBinding implements ViewBinding {

    /**
     * Root view returned by getRoot; bind fills it by casting the passed view to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final CropImageView cropView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView rotateButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    private CropViewBinding(@NonNull RelativeLayout root,
                             @NonNull ImageView imageView,
                             @NonNull CropImageView cropView,
                             @NonNull RelativeLayout container,
                             @NonNull ImageView rotateButton,
                             @NonNull TextView titleView,
                             @NonNull TextView subtitleView) {
        this.root = root;
        this.imageView = imageView;
        this.cropView = cropView;
        this.container = container;
        this.rotateButton = rotateButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static CropViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must place getRoot in a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the view by hand only when asked; parent must be
        // non-null whenever attachToParent is true.
        View view = inflater.inflate(LayoutIds.cropView, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CropViewBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, on failure, it holds the ID of the view
        // that was not found, for the exception message.
        int id = IdRes.cropImage;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = IdRes.cropView;
            CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView != null) {
                id = IdRes.cropContainer;
                RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    id = IdRes.rotateButton;
                    ImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
                    if (rotateButton != null) {
                        id = IdRes.cropTitle;
                        TextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            // subtitleView is bound from IdRes.titleText, while titleView comes
                            // from IdRes.cropTitle.
                            id = IdRes.titleText;
                            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleView != null) {
                                // rootView must itself be a RelativeLayout, otherwise this cast
                                // throws ClassCastException.
                                return new CropViewBinding(
                                        (RelativeLayout) rootView,
                                        imageView,
                                        cropView,
                                        container,
                                        rotateButton,
                                        titleView,
                                        subtitleView);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the last tried id into a
        // readable name.
        throw new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id));
    }
}
