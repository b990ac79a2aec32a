package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.databinding.n_2;
import androidx.recyclerview.widget.RecyclerView;

import resources.ViewIds;

/**
 * Static binding; nothing is observed, so rebinding only clears dirtyFlags.
 */
public class RecyclerButtonBindingImpl extends RecyclerButtonBinding {

    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    static {
        bindingIndexes = new SparseIntArray();
        bindingIndexes.put(ViewIds.recyclerItemList, 1);
        bindingIndexes.put(ViewIds.actionButton, 2);
    }

    public RecyclerButtonBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        // Three slots: the root and the two mapped views.
        this(bindingComponent, root, n_2.x(bindingComponent, root, 3, null, bindingIndexes));
    }

    public void setDirty() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        C();
    }

    @Override
    protected void n() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean t() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean y(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private RecyclerButtonBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds actionButton and slot 1 the list, opposite to field order.
        super(bindingComponent, root, 0, (Button) bindings[2],
            (RecyclerView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        G(root);
        setDirty();
    }
}
