/*
 * Concrete binding for a layout of one RecyclerView and one button under a ConstraintLayout root.
 * The public constructor maps the tree into a three-slot array, and the private constructor casts
 * the slots and passes them up. Dirty state is a long guarded by the instance lock, which
 * invalidateAll() sets to 1 and executeBindings() clears.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import resources.ViewIds;

public class RecyclerButtonBindingImpl extends RecyclerButtonBinding {

    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    static {
        // The list goes to slot 1 and the button to slot 2, and the constructor swaps them into
        // button-first parameter order.
        bindingIndexes = new SparseIntArray();
        bindingIndexes.put(ViewIds.recyclerItemList, 1);
        bindingIndexes.put(ViewIds.actionButton, 2);
    }

    public RecyclerButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 plus the two mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, bindingIndexes));
    }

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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields, so this never asks for a rebind.
        return false;
    }

    private RecyclerButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the button, comes first and slot 1, the list, second, to match the superclass
        // parameters.
        super(bindingComponent, root, 0, (Button) bindings[2],
            (RecyclerView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a rebind requested, so hasPendingBindings() stays true until executeBindings()
        // runs.
        invalidateAll();
    }
}
