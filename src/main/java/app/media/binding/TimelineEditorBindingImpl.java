/*
 * Builds the timeline editor binding from an 11-slot array filled by mapBindings, using an
 * id-to-slot table. It wraps the included header's view in its own binding and keeps the root
 * constraint layout privately. A dirty-flag word set by invalidateAll and cleared by
 * executeBindings tracks pending work; with no bound expressions, a rebind only clears that flag.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.aghajari.axvideotimelineview.AXVideoTimelineView;

import mediares.ViewIds;

public class TimelineEditorBindingImpl extends TimelineEditorBinding {

    @Nullable
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        // Slots 0 and 1 have no id entry. mapBindings fills them from the views' binding tags,
        // which is why both tags are cleared in the constructor.
        viewIndexById.put(ViewIds.headerInclude, 2);
        viewIndexById.put(ViewIds.editorCard, 3);
        viewIndexById.put(ViewIds.playerView, 4);
        viewIndexById.put(ViewIds.labelText, 5);
        viewIndexById.put(ViewIds.titleText, 6);
        viewIndexById.put(ViewIds.timelineView, 7);
        viewIndexById.put(ViewIds.controlsContainer, 8);
        viewIndexById.put(ViewIds.pauseButton, 9);
        viewIndexById.put(ViewIds.playButton, 10);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 marks the binding pending from creation until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public TimelineEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 11 equals the highest slot index plus one, 10 plus 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, viewIndexById));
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
            // No expressions exist, so resetting the flag under the lock is the full rebind.
            this.dirtyFlags = 0L;
        }
    }

    private TimelineEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the included header's root view. IncludedControlsBinding.bind wraps it, and a
        // null slot yields a null headerBinding despite the field's NonNull mark. Slot 1 becomes
        // frameContainer.
        super(bindingComponent, root, 0, (Button) bindings[10], (Button) bindings[9], (LinearLayoutCompat) bindings[8], (CardView) bindings[3], (FrameLayout) bindings[1], (PlayerView) bindings[4], bindings[2] != null ? IncludedControlsBinding.bind((View) bindings[2]) : null, (AXVideoTimelineView) bindings[7], (TextView) bindings[6], (TextView) bindings[5]);
        // Clearing the tag keeps the binding tag from being found again if the view hierarchy is
        // scanned later.
        this.frameContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll runs last so the first rebind sees every field assigned.
        invalidateAll();
    }
}
