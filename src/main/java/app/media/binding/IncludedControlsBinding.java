package app.media.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of the controls included in the media, result and trim screens: the media list's title,
 * or the progress of a trim or merge (its status, animation and a retry). A view that the screen's
 * controls lack is null.
 */
public class IncludedControlsBinding extends ViewDataBinding {

    /**
     * None of these fields is marked NonNull; callers check each before use.
     */
    public final TextView title;

    public final TextView statusText;

    public final ProgressBar progressAnim;

    public final Button btnTryAgain;

    private IncludedControlsBinding(@NonNull View root) {
        // There is no binding component and there are no observed fields. setRootTag is not
        // called, so the root carries no link back to this binding.
        super(null, root, 0);
        title = root.findViewById(R.id.title);
        statusText = root.findViewById(R.id.statusText);
        progressAnim = root.findViewById(R.id.progressAnim);
        btnTryAgain = root.findViewById(R.id.btnTryAgain);
    }

    @NonNull
    public static IncludedControlsBinding bind(@NonNull View view) {
        // Makes a new binding on each call; it does not reuse one already tied to the view.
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
