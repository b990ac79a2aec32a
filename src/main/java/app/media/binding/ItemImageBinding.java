/*
 * Inflates es_item_share_image and keeps its root ImageView as both the binding's root and image.
 */
package app.media.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvevik.allinone.android2023.R;

/**
 * View binding of a share grid icon: the layout is the image itself.
 */
public final class ItemImageBinding implements ViewBinding {

    @NonNull
    public final ImageView image;

    private ItemImageBinding(@NonNull ImageView image) {
        this.image = image;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return image;
    }

    @NonNull
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent only supplies layout params. With attachToParent true
        // the parent must be non-null, and the cast below needs an ImageView root.
        View root = inflater.inflate(R.layout.es_item_share_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemImageBinding((ImageView) root);
    }
}
