/*
 * Abstract data-binding class holding a Button and a RecyclerView, with no bound variables.
 * RecyclerButtonBindingImpl passes both views to the constructor, button first.
 */
package app.media.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerButtonBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;

    @NonNull
    public final RecyclerView itemList;

    protected RecyclerButtonBinding(Object obj, View view, int i, Button button, RecyclerView recyclerView) {
        super(obj, view, i);
        this.actionButton = button;
        this.itemList = recyclerView;
    }

}
