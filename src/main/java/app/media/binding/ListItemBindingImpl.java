/*
 * Builds a list row binding by mapping four view ids to array slots and keeping the root frame
 * layout in a private field. A dirty-flag word marks pending work: the constructor sets it through
 * invalidateAll and asks for a rebind, and executeBindings clears it. Since the layout binds no
 * expressions, a rebind only resets that flag.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mediares.ViewIds;

public class ListItemBindingImpl extends ListItemBinding {

    @Nullable
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        // Slot 0 is the root. The slot numbers are not in field order, so the constructor's casts
        // must use these same indexes.
        viewIndexById.put(ViewIds.itemContainer, 1);
        viewIndexById.put(ViewIds.subtitleText, 2);
        viewIndexById.put(ViewIds.labelText, 3);
        viewIndexById.put(ViewIds.iconImage, 4);
    }

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Starting at -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 5 covers slots 0 to 4.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIndexById));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind because there are no expressions.
            this.dirtyFlags = 0L;
        }
    }

    private ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the container, 4 the icon, 3 (labelText) becomes titleView and 2
        // (subtitleText) becomes subtitleView.
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[1], (AppCompatImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        // The base class has no field for the root, so this subclass keeps the FrameLayout itself.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
