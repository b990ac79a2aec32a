/*
 * Abstract data-binding class for a list with a header layout, a loading ProgressBar and a
 * RecyclerView, declaring no bound variables. ProgressListBindingImpl passes the three views to
 * the constructor in header, progress bar, list order.
 */
package app.media.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat headerLayout;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView itemList;

    protected ProgressListBinding(Object obj, View view, int i, LinearLayoutCompat linearLayoutCompat, ProgressBar progressBar, RecyclerView recyclerView) {
        super(obj, view, i);
        this.headerLayout = linearLayoutCompat;
        this.loadingBar = progressBar;
        this.itemList = recyclerView;
    }

}
