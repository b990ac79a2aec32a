/*
 * Concrete binding for the cropping layout. The public constructor maps the view tree into a
 * ten-slot array using the id-to-slot table, and the private constructor casts the slots and
 * passes them to CropImageBinding. No expressions are bound, so executeBindings() only resets the
 * dirty long, which starts at -1 and is read and written under the instance lock.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import resources.ViewIds;

import com.canhub.cropper.CropImageView;

public class CropImageBindingImpl extends CropImageBinding {

    /**
     * Maps nine view ids to slots 1 to 9, because slot 0 is read as the root ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    static {
        bindingIndexes = new SparseIntArray();
        bindingIndexes.put(ViewIds.cropView, 1);
        bindingIndexes.put(ViewIds.topToolbar, 2);
        bindingIndexes.put(ViewIds.confirmButton, 3);
        bindingIndexes.put(ViewIds.cancelButton, 4);
        bindingIndexes.put(ViewIds.bottomToolbar, 5);
        bindingIndexes.put(ViewIds.flipHorizontalImage, 6);
        bindingIndexes.put(ViewIds.rotateRightImage, 7);
        bindingIndexes.put(ViewIds.rotateLeftImage, 8);
        bindingIndexes.put(ViewIds.flipVerticalImage, 9);
    }

    /**
     * The private constructor reads slots 0 to 9, so the array size passed here must be at least
     * 10.
     */
    public CropImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, bindingIndexes));
    }

    /**
     * Any nonzero value marks pending work; 1 is used because there are no separate field bits to
     * track.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass just clears the flag, and hasPendingBindings() then returns
        // false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * The constructor registers zero observable fields, so this never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private CropImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow parameter order, not slot order: 4 cancel, 8 rotate left, 7 rotate right, 3
        // confirm, 6 and 9 the two flips, 2 and 5 the toolbars, and 1 the crop view.
        super(bindingComponent, root, 0, (Button) bindings[4],
            (ImageView) bindings[8], (ImageView) bindings[7],
            (Button) bindings[3], (ImageView) bindings[6],
            (ImageView) bindings[9], (LinearLayoutCompat) bindings[2],
            (LinearLayoutCompat) bindings[5], (CropImageView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping has placed it in slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings() pass now that all fields are assigned.
        invalidateAll();
    }
}
