package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import resources.BindingIds;
import resources.ViewIds;
import samples.ModelState;

/**
 * Dirty bits: 1 the observed visibility flag changed, 2 the view model was replaced, 4 full
 * rebind. Bits 8 and 16 only record which branch executeBindings() took.
 */
public class ModelListBindingImpl extends ModelListBinding {

    @Nullable
    private static final SparseIntArray bindingIndexes;

    @NonNull
    private final FrameLayout leftFrame;

    @NonNull
    private final FrameLayout rightFrame;

    private long dirtyFlags = -1;

    static {
        bindingIndexes = new SparseIntArray();
        // Slots 0 and 1 are the two frames found without ids, so mapped views start at 2.
        bindingIndexes.put(ViewIds.controls, 2);
        bindingIndexes.put(ViewIds.modelItemList, 3);
        bindingIndexes.put(ViewIds.modelActionButton, 4);
    }

    public ModelListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: two frames plus three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, bindingIndexes));
    }

    /**
     * A live data change arrives with the all-fields id and marks the binding dirty; others return
     * false so no rebind is requested.
     */
    private boolean onLiveDataChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ModelState modelState) {
        // Stored before the bit is set so the next executeBindings() reads the new model.
        this.viewModel = modelState;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4, the full-rebind bit, dropping any other pending bits.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        ModelState modelState = viewModel;
        // Masks to bits 1, 2 and 4; nothing else requires work.
        long bits = dirty & 7;
        int visibility = View.VISIBLE;
        if (bits == 0) {
            return;
        }
        LiveData<Boolean> liveData = null;
        if (modelState != null) {
            liveData = modelState.getLoading();
        }
        // Registers observation at local field 0 (null stops observing), so later flag changes
        // reach onFieldChange().
        updateLiveDataRegistration(0, liveData);
        // Null model or null value counts as false, hiding the frame.
        boolean enabled = safeUnbox(liveData != null ? liveData.getValue() : null);
        if (bits != 0) {
            dirty |= enabled ? 16 : 8;
        }
        // The inner frame is shown only while the observed flag is true
        if (!enabled) {
            // 8 is View.GONE; 0 is View.VISIBLE.
            visibility = View.GONE;
        }
        if ((dirty & 7) != 0) {
            rightFrame.setVisibility(visibility);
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
        // Only local field 0, the visibility live data, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
    }

    private ModelListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field is declared to match the single updateLiveDataRegistration(0, ...) registration.
        super(bindingComponent, root, 1, (Button) bindings[4],
            bindings[2] != null ? IncludedControlsBinding.bind((View) bindings[2]) : null, (RecyclerView) bindings[3]);
        this.leftFrame = (FrameLayout) bindings[0];
        this.leftFrame.setTag(null);
        this.rightFrame = (FrameLayout) bindings[1];
        this.rightFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
