/*
 * Holds one copy of the default-dialer sheet's content: its close and settings buttons.
 * DialerPermissionBinding builds one copy through bind for each included copy, while inflate
 * builds a standalone copy from cc_dialer_permission_content.
 */
package app.call.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of layout cc_dialer_permission_content: one variant of the default-dialer sheet.
 */
public class DialerPermissionContentBinding extends ViewDataBinding {
    @NonNull
    public final Button closeButton;

    @NonNull
    public final Button settingsButton;

    /**
     * Both lookups search only root's subtree, so each copy keeps its own buttons even though the
     * ids repeat.
     */
    private DialerPermissionContentBinding(@NonNull View root) {
        super(null, root, 0);
        closeButton = root.findViewById(R.id.closeButton);
        settingsButton = root.findViewById(R.id.settingsButton);
    }

    @NonNull
    public static DialerPermissionContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that its own root, not parent, comes back and is
        // bound.
        View root = inflater.inflate(R.layout.cc_dialer_permission_content, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialerPermissionContentBinding bind(@NonNull View root) {
        return new DialerPermissionContentBinding(root);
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
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
