/*
 * Holds a frame layout root, an image view and a GalleryMedia model slot for a gallery item
 * binding. Subclasses supply the views through the constructor and can read or set media through
 * the protected field.
 */
package app.media.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valvimex.model.GalleryMedia;

public abstract class GalleryItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    protected GalleryMedia media;

    /**
     * The views are stored once; media is left for subclasses to assign.
     */
    protected GalleryItemBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }
}
