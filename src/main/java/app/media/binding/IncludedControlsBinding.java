package app.media.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the controls layout included in the media, result and trim screens. Only the root so
 * far: its views come with those screens.
 */
public class IncludedControlsBinding extends ViewDataBinding {

    private IncludedControlsBinding(@NonNull View root) {
        super(null, root, 0);
    }

    @NonNull
    public static IncludedControlsBinding bind(@NonNull View view) {
        return new IncludedControlsBinding(view);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
