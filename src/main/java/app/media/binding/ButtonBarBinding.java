/*
 * Inflates es_item_share_button and keeps its root, which is the Button itself, as both the
 * binding's root and actionButton.
 */
package app.media.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvevik.allinone.android2023.R;

/**
 * View binding of the share grid's full-width text button: the layout is the button itself.
 */
public final class ButtonBarBinding implements ViewBinding {

    @NonNull
    public final Button actionButton;

    private ButtonBarBinding(@NonNull Button actionButton) {
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return actionButton;
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent only gives layout params. attachToParent true then
        // needs a non-null parent, and a root that is not a Button fails the cast below.
        View root = inflater.inflate(R.layout.es_item_share_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ButtonBarBinding((Button) root);
    }
}
