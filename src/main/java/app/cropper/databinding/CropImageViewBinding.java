/*
 * Binds a layout whose root view is itself a CropImageView. inflateWithParent inflates it,
 * optionally adds it to the parent, and hands the root to bind, which wraps it. getRoot and
 * cropImageView refer to the same view.
 */
package app.cropper.databinding;

import app.cropper.res.LayoutIds;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.canhub.cropper.CropImageView;

public final class CropImageViewBinding implements ViewBinding {
    @NonNull
    private final CropImageView rootView;

    @NonNull
    public final CropImageView cropImageView;

    private CropImageViewBinding(@NonNull final CropImageView rootView, @NonNull final CropImageView cropImageView) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
    }

    @Override
    @NonNull
    public CropImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static CropImageViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the crop view itself, so a root of any other type throws ClassCastException
        // here.
        final CropImageView cropImageView = (CropImageView) rootView;

        return new CropImageViewBinding((CropImageView) rootView, cropImageView);
    }

    @NonNull
    public static CropImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, /* attachToParent= */ false);
    }

    @NonNull
    public static CropImageViewBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.crop_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
