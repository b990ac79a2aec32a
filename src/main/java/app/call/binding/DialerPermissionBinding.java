/*
 * Binds the default-dialer sheet, whose layout includes the same content twice, under
 * alternateLayout and defaultLayout. Each include is wrapped in its own
 * DialerPermissionContentBinding, so the host can wire the close and settings buttons of both. The
 * layout has no variables, so the binding hooks are empty.
 */
package app.call.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of layout cc_dialer_permission: the default-dialer sheet, in its alternate and default variants.
 */
public class DialerPermissionBinding extends ViewDataBinding {
    @NonNull
    public final DialerPermissionContentBinding alternateLayout;

    @NonNull
    public final DialerPermissionContentBinding defaultLayout;

    private DialerPermissionBinding(@NonNull View root) {
        super(null, root, 0);
        // Each include id must exist in the layout. A null view makes the content binding fail on
        // its first lookup.
        alternateLayout = DialerPermissionContentBinding.bind(root.findViewById(R.id.alternateLayout));
        defaultLayout = DialerPermissionContentBinding.bind(root.findViewById(R.id.defaultLayout));
    }

    @NonNull
    public static DialerPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that inflate returns this layout's root and not
        // parent.
        View root = inflater.inflate(R.layout.cc_dialer_permission, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialerPermissionBinding bind(@NonNull View root) {
        return new DialerPermissionBinding(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, so executePendingBindings does nothing.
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
