/*
 * Looks up the message view under the given root and tags that root with this binding.
 * ListScreenContentBinding builds one of these for its included empty state.
 */
package app.media.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of es_no_item_layout: the empty state's message.
 */
public class CaptionBinding extends ViewDataBinding {

    @NonNull
    public final TextView message;

    public CaptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        message = root.findViewById(R.id.message);
        // Clears the layout's tag from the root before setRootTag stores this binding on it. No
        // expressions are bound, so the overrides below do nothing.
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
