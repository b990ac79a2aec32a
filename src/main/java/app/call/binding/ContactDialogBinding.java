/*
 * Binds the contacts permission sheet, whose layout includes the same content twice. Each included
 * root is wrapped in its own ContactDialogContentBinding, so the host can reach the buttons and
 * message of both variants separately. The layout has no variables, so the binding hooks do
 * nothing.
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
 * Binding of layout cc_contact_dialog: the contacts permission sheet, in its colour-phone and default variants.
 */
public class ContactDialogBinding extends ViewDataBinding {
    @NonNull
    public final ContactDialogContentBinding colorPhoneLayout;

    @NonNull
    public final ContactDialogContentBinding defaultLayout;

    private ContactDialogBinding(@NonNull View root) {
        super(null, root, 0);
        // Each include id must be present in the layout. A null view makes the content binding
        // throw on its first lookup.
        colorPhoneLayout = ContactDialogContentBinding.bind(root.findViewById(R.id.colorPhoneLayout));
        defaultLayout = ContactDialogContentBinding.bind(root.findViewById(R.id.defaultLayout));
    }

    @NonNull
    public static ContactDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that inflate returns this layout's root; it is added
        // to parent only when asked.
        View root = inflater.inflate(R.layout.cc_contact_dialog, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ContactDialogBinding bind(@NonNull View root) {
        return new ContactDialogBinding(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // The layout has no variables, so nothing is ever pending.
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
