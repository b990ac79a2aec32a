package app.view.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view binding is a binding between XML layout resource and the matching {@link View}.
 */
public interface ViewBinding {
    /**
     * The outermost view of the bound layout.
     */
    @NonNull
    View getRoot();
}
