/*
 * Fills the animation item binding's fields by mapping the layout's view ids to slots of an array.
 * It tracks pending work in a dirty-flag word: construction sets it and asks for a rebind, and
 * executeBindings clears it. This layout binds no expressions, so clearing the flag is all a
 * rebind does.
 */
package app.animation.binding;

import ads.placeholder.AnimationIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationItemBindingImpl extends AnimationItemBinding {

    @Nullable
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        // Ids map to array slots 1 to 3; slot 0 is left for the root, which mapBindings fills from
        // the root view itself.
        viewIndexById.put(AnimationIds.imageView, 1);
        viewIndexById.put(AnimationIds.animationView, 2);
        viewIndexById.put(AnimationIds.captionView, 3);
    }

    /**
     * Starting at -1 keeps hasPendingBindings true until the first executeBindings, even before
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public AnimationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 4 sizes the bindings array to match slots 0 to 3 of viewIndexById.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIndexById));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses, and it marks a full rebind.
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
            // The layout has no expressions to evaluate, so clearing the flag under the same lock
            // as the readers is the whole rebind.
            this.dirtyFlags = 0L;
        }
    }

    private AnimationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes here must match viewIndexById; slot 0 is cast to ConstraintLayout as the
        // root.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[1], (LottieAnimationView) bindings[2], (TextView) bindings[3]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
