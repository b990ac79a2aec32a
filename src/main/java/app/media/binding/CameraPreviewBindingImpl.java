/*
 * Concrete binding for the camera preview layout. The public constructor maps the inflated tree
 * into a seven-slot array, and the private constructor casts each slot to its view type and hands
 * them to CameraPreviewBinding. Dirty state is one long read and written under the instance lock:
 * invalidateAll() sets it, executeBindings() clears it and hasPendingBindings() tests it.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import resources.ViewIds;

/**
 * Binding with no bound expressions: all views are static, so executeBindings() only clears the dirty state.
 */
public class CameraPreviewBindingImpl extends CameraPreviewBinding {

    /**
     * Maps each view id to its slot in the bindings array, using indexes 1 to 6, because the
     * constructor reads slot 0 as the root layout.
     */
    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts fully dirty (-1) so hasPendingBindings() reports pending work until the first executeBindings() runs.
     */
    private long dirtyFlags = -1;

    static {
        bindingIndexes = new SparseIntArray();
        bindingIndexes.put(ViewIds.previewView, 1);
        bindingIndexes.put(ViewIds.statusText, 2);
        bindingIndexes.put(ViewIds.previewFrame, 3);
        bindingIndexes.put(ViewIds.leftImage, 4);
        bindingIndexes.put(ViewIds.rightImage, 5);
        bindingIndexes.put(ViewIds.titleText, 6);
    }

    /**
     * The count 7 covers slot 0 plus the six mapped slots, since the private constructor reads
     * slots 0 to 6.
     */
    public CameraPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, bindingIndexes));
    }

    /**
     * Assigns 1 instead of OR-ing a bit because this binding tracks no individual fields, then
     * requestRebind() schedules executeBindings().
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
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
     * The constructor passes 0 observable fields, so no change ever needs handling here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private CameraPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in parameter order, not slot order: 4 is the left image, 5 the right, 6
        // the title, 3 the frame, 1 the preview and 2 the status text, as bindingIndexes assigns
        // them.
        super(bindingComponent, root, 0, (ImageView) bindings[4],
            (ImageView) bindings[5], (AppCompatTextView) bindings[6],
            (FrameLayout) bindings[3], (PreviewView) bindings[1],
            (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping has placed it in slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind, and hasPendingBindings() stays true until that
        // executeBindings() resets the flag.
        invalidateAll();
    }
}
