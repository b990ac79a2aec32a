/*
 * Concrete binding for the progress list layout. The public constructor maps the view tree into a
 * four-slot array, and the private constructor casts slots 1 to 3 into ProgressListBinding's
 * fields and reads slot 0 as the root. With no bound expressions, the dirty long only records
 * whether a pass is pending.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import resources.ViewIds;

public class ProgressListBindingImpl extends ProgressListBinding {

    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final LinearLayoutCompat rootLayout;

    private long dirtyFlags = -1;

    static {
        // Three ids map to slots 1 to 3. The constructor casts slot 1 to LinearLayoutCompat, slot
        // 2 to RecyclerView and slot 3 to ProgressBar.
        bindingIndexes = new SparseIntArray();
        bindingIndexes.put(ViewIds.actionButton, 1);
        bindingIndexes.put(ViewIds.progressItemList, 2);
        bindingIndexes.put(ViewIds.loadingBar, 3);
    }

    public ProgressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, bindingIndexes));
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty and then schedules a rebind, which clears the flag in
            // executeBindings().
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
        return false;
    }

    private ProgressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in parameter order rather than slot order: 1 for the header, 3 for the
        // loading bar and 2 for the list.
        super(bindingComponent, root, 0,
            (LinearLayoutCompat) bindings[1], (ProgressBar) bindings[3],
            (RecyclerView) bindings[2]);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, and hasPendingBindings() is true until executeBindings()
        // resets the flag to 0.
        invalidateAll();
    }
}
