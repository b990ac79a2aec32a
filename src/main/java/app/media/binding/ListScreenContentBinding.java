/*
 * Looks up the audio list screen's views by id under the root once, so the screen reaches them as
 * fields. The included empty state gets its own CaptionBinding.
 */
package app.media.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of es_fragment_audio: the record header, the sound list with its empty state, the action
 * button and the download progress.
 */
public class ListScreenContentBinding extends ViewDataBinding {

    @NonNull
    public final View header;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CaptionBinding emptyState;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final View layProgress;

    public ListScreenContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        recyclerView = root.findViewById(R.id.recyclerView);
        // The empty-state include is bound separately, with the emptyState view as
        // CaptionBinding's root. Its message is found inside that view, and that view is tagged
        // with the inner binding.
        emptyState = new CaptionBinding(bindingComponent, root.findViewById(R.id.emptyState));
        actionButton = root.findViewById(R.id.actionButton);
        layProgress = root.findViewById(R.id.layProgress);
        // The root's layout tag is cleared and replaced by this binding. No expressions are bound,
        // so the overrides below are empty.
        root.setTag(null);
        setRootTag(root);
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
