/*
 * Maps the gallery item's views by id and passes the root FrameLayout and its image to
 * GalleryItemBinding. The binding methods are empty because the layout binds nothing.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mediares.ViewIds;

/**
 * Binding of es_item_gallery_file with no bound expressions: the root frame and its image.
 */
public class GalleryMediaItemBinding extends GalleryItemBinding {

    /**
     * Gives the slot of each id in the mapBindings array. Slot 0 is the root, so 2 slots hold the
     * root and imageView.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        viewIndexById.put(ViewIds.imageView, 1);
    }

    public GalleryMediaItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIndexById));
    }

    private GalleryMediaItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ImageView) bindings[1]);
        // The root, reached here as rootLayout, has its layout tag cleared. setRootTag then links
        // the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
