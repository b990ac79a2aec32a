/*
 * Concrete binding for the player card layout. The public constructor maps the view tree into an
 * eight-slot array, and the private constructor casts the slots, wraps the included controls view
 * in its own binding and hands everything to PlayerCardBinding. No expressions are bound, so the
 * dirty long only shows whether a pass is still pending.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import resources.ViewIds;

public class PlayerCardBindingImpl extends PlayerCardBinding {

    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final LinearLayoutCompat rootLayout;

    private long dirtyFlags = -1;

    static {
        // Six ids map to slots 2 to 7. Slots 0 and 1 have no entry here, and the constructor reads
        // them as the root and the content layout.
        bindingIndexes = new SparseIntArray();
        bindingIndexes.put(ViewIds.controls, 2);
        bindingIndexes.put(ViewIds.playerContainer, 3);
        bindingIndexes.put(ViewIds.cardView, 4);
        bindingIndexes.put(ViewIds.playerView, 5);
        bindingIndexes.put(ViewIds.thumbnail, 6);
        bindingIndexes.put(ViewIds.playerItemList, 7);
    }

    /**
     * Eight slots cover index 0, which holds the root, through index 7, which holds the list.
     */
    public PlayerCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, bindingIndexes));
    }

    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 as its full-rebind value; any nonzero value makes hasPendingBindings() return
            // true.
            dirtyFlags = 2;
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

    private PlayerCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the include's root view, which is wrapped by
        // IncludedControlsBinding.bind(), or null is passed if mapping left that slot empty.
        super(bindingComponent, root, 0, (ImageView) bindings[6],
            (CardView) bindings[4], (LinearLayoutCompat) bindings[1],
            (ConstraintLayout) bindings[3], (PlayerView) bindings[5],
            bindings[2] != null ? IncludedControlsBinding.bind((View) bindings[2]) : null, (RecyclerView) bindings[7]);
        // The content layout came from slot 1 of the mapped array, so its tag is cleared just like
        // the root's.
        this.contentLayout.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }
}
