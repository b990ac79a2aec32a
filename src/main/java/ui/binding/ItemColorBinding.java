/*
 * Binds one colour list row: the inflate method builds the row with the FrameLayout root, and the
 * private constructor fetches its four child views through find. Any missing id stops construction
 * with an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvevik.allinone.android2023.R;

/**
 * View binding of one edge colour model in the colour list (layout item_color).
 */
public final class ItemColorBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final View background;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView imageLocked;

    @NonNull
    public final ImageView imageSelected;

    /**
     * Each lookup throws when its id is missing, so a finished binding holds all four views.
     */
    private ItemColorBinding(@NonNull FrameLayout rootView) {
        root = rootView;
        background = find(rootView, R.id.background);
        image = find(rootView, R.id.image);
        imageLocked = find(rootView, R.id.imageLocked);
        imageSelected = find(rootView, R.id.imageSelected);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand; attachToParent true needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.item_color, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemColorBinding((FrameLayout) view);
    }

    /**
     * The generic return lets each field take its own view type, but the cast is unchecked, so an
     * id on a view of another class fails with ClassCastException at the assignment.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
