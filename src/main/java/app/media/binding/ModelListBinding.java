/*
 * Abstract data-binding class for a list screen with an action button, an included controls
 * binding and a RecyclerView, plus a ModelState view model variable. The subclass's setViewModel()
 * stores the model in the protected field and schedules a rebind, and getViewModel() reads it
 * back.
 */
package app.media.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import samples.ModelState;

public abstract class ModelListBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;

    @NonNull
    public final IncludedControlsBinding headerControls;

    @NonNull
    public final RecyclerView itemList;

    /**
     * Set only through the subclass's setViewModel(); it stays null until a model is set.
     */
    protected ModelState viewModel;

    protected ModelListBinding(Object obj, View view, int i, Button button, IncludedControlsBinding includedControlsBinding, RecyclerView recyclerView) {
        super(obj, view, i);
        this.actionButton = button;
        this.headerControls = includedControlsBinding;
        this.itemList = recyclerView;
    }

    public abstract void setViewModel(@Nullable ModelState modelState);

    @Nullable
    public ModelState getViewModel() {
        return viewModel;
    }

}
