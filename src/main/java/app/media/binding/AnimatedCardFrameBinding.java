/*
 * Finds the card's image and animation by id through mapBindings and hands them to
 * AnimatedCardBinding. The layout has no expressions, so the binding methods do nothing.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mediares.ViewIds;

/**
 * Binding of es_item_sample with no bound expressions.
 */
public class AnimatedCardFrameBinding extends AnimatedCardBinding {

    /**
     * Gives the slot of each view in the array that mapBindings fills. Slot 0 is the root, so 3
     * slots cover the root, img and animation.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        viewIndexById.put(ViewIds.img, 1);
        viewIndexById.put(ViewIds.animation, 2);
    }

    public AnimatedCardFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIndexById));
    }

    private AnimatedCardFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (View) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Slot 0, the root, has just had its layout tag cleared. setRootTag then stores this
        // binding on the root, so it can be fetched from the view later.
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
