/*
 * Holds one copy of the permission sheet's content: its allow and cancel buttons and its message
 * text. ContactDialogBinding creates two copies through bind, one for each included copy, while
 * inflate creates a standalone copy.
 */
package app.call.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvevik.allinone.android2023.R;

/**
 * Binding of layout cc_contact_dialog_content: one variant of the contacts permission sheet.
 */
public class ContactDialogContentBinding extends ViewDataBinding {
    @NonNull
    public final Button allowButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView messageText;

    /**
     * Each lookup searches only root's subtree, so the two copies keep separate views even though
     * their ids repeat.
     */
    private ContactDialogContentBinding(@NonNull View root) {
        super(null, root, 0);
        allowButton = root.findViewById(R.id.allowButton);
        cancelButton = root.findViewById(R.id.cancelButton);
        messageText = root.findViewById(R.id.messageText);
    }

    @NonNull
    public static ContactDialogContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cc_contact_dialog_content, parent, false);
        // A null parent leaves the view detached, whatever attachToParent says.
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ContactDialogContentBinding bind(@NonNull View root) {
        return new ContactDialogContentBinding(root);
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
        // Returns false for every id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
