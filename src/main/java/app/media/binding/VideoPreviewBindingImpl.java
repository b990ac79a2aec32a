/*
 * Binds a player-and-list screen whose loading state comes from a ListViewModel's LiveData and
 * drives one layout's visibility. Bits in dirtyFlags record what changed: 1 for the LiveData, 2
 * for a new view model and 4 for a full rebind. setViewModel and LiveData callbacks set bits and
 * ask for a rebind. executeBindings then reads and clears the flags, re-registers the LiveData
 * observer and sets infoLayout to VISIBLE when loading is true, otherwise GONE.
 */
package app.media.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import resources.BindingIds;
import mediares.ViewIds;
import app.args.ListViewModel;

public class VideoPreviewBindingImpl extends PlayerListBinding {

    @Nullable
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        // Slots 0 and 1 have no id entry and are filled from binding tags; slots 2 to 9 come from
        // these ids.
        viewIndexById.put(ViewIds.contentLayout, 2);
        viewIndexById.put(ViewIds.previewCard, 3);
        viewIndexById.put(ViewIds.playerView, 4);
        viewIndexById.put(ViewIds.previewImage, 5);
        viewIndexById.put(ViewIds.recyclerView, 6);
        viewIndexById.put(ViewIds.progressBar, 7);
        viewIndexById.put(ViewIds.messageText, 8);
        viewIndexById.put(ViewIds.actionButton, 9);
    }

    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    public VideoPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, viewIndexById));
    }

    /**
     * Only a whole-object change (BindingIds.all) marks bit 1. Other field ids return false, so no
     * rebind is scheduled.
     */
    private boolean onChangeLiveData(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone sets hasPendingBindings, and the 7L mask in executeBindings picks it up,
            // so the visibility is re-evaluated.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, …) in
                // executeBindings.
                return onChangeLiveData((MutableLiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable ListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 tells executeBindings to fetch the LiveData from the new model.
            this.dirtyFlags |= 2;
        }
        // notifyPropertyChanged reports the change to observers, and requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int visibility = View.VISIBLE;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives while binding
            // sets new bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ListViewModel viewModel2 = this.viewModel;
        // 7L covers the LiveData, view model and full-rebind flags
        if ((dirtyFlags & 7L) != 0) {
            LiveData visibleLiveData = null;
            if (viewModel2 != null) {
                visibleLiveData = viewModel2.getLoading();
            }
            // This replaces any earlier observer with one on the current LiveData, or drops
            // observation when it is null, such as when there is no view model.
            updateLiveDataRegistration(0, visibleLiveData);
            // safeUnbox turns a null into false. For example, a null view model or an unset
            // LiveData value makes the layout GONE.
            boolean visibleResult = ViewDataBinding.safeUnbox(visibleLiveData != null ? (Boolean) visibleLiveData.getValue() : null);
            if ((dirtyFlags & 7L) != 0) {
                if (visibleResult) {
                    // Bits 16 and 8 are set only in the local copy, recording which branch the
                    // value took.
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if (!visibleResult) {
                visibility = View.GONE;
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            // Visibility defaults to VISIBLE above, so it changes only when the loading value is
            // false.
            this.infoLayout.setVisibility(visibility);
        }
    }

    private VideoPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 1 reserves the single observable slot used for the loading
        // LiveData.
        super(bindingComponent, root, 1, (Button) bindings[9], (ImageView) bindings[5], (CardView) bindings[3], (LinearLayoutCompat) bindings[1], (ConstraintLayout) bindings[2], (ProgressBar) bindings[7], (PlayerView) bindings[4], (TextView) bindings[8], (RecyclerView) bindings[6]);
        // This clears the binding tag mapBindings used to find the view.
        this.infoLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
