/*
 * Holds the views of the call screens' main layout, each found by one lookup, for the host to fill
 * in and wire up. These are a back button, title and category-name texts, two RecyclerViews and
 * the torchButton text view. The binding sets no adapters, text or listeners itself. With no
 * variables, its data-binding hooks do nothing.
 */
package app.call.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of layout cc_main_fragment: the call screens' first screen, a category strip over a grid of call screens.
 */
public class MainFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView categoryNameView;

    /**
     * recyclerView and categoryRecycler are separate lists, and each takes its own adapter.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView categoryRecycler;

    /**
     * The field is typed TextView, so the view with this id must be a TextView or a subclass such
     * as Button; otherwise the assignment throws ClassCastException.
     */
    @NonNull
    public final TextView torchButton;

    private MainFragmentBinding(@NonNull View root) {
        super(null, root, 0);
        backButton = root.findViewById(R.id.backButton);
        titleView = root.findViewById(R.id.titleView);
        categoryNameView = root.findViewById(R.id.categoryNameView);
        recyclerView = root.findViewById(R.id.recyclerView);
        categoryRecycler = root.findViewById(R.id.categoryRecycler);
        torchButton = root.findViewById(R.id.torchButton);
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The detached inflate returns the layout's own root for bind. The root is added to parent
        // only when asked and when a parent exists.
        View root = inflater.inflate(R.layout.cc_main_fragment, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static MainFragmentBinding bind(@NonNull View root) {
        return new MainFragmentBinding(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
