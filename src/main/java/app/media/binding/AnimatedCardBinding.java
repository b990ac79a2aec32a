/*
 * Declares the card's image and animation views for bindings of es_item_sample. inflate lets the
 * data binding library build the binding for that layout, and subclasses pass the views they found
 * to the protected constructor.
 */
package app.media.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ads.emoji.LayoutIds;

/**
 * Base binding of a sample card (es_item_sample): the thumbnail and the animation shown until it
 * loads.
 */
public abstract class AnimatedCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView img;
    @NonNull
    public final View animation;

    @NonNull
    public static AnimatedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The library picks and builds the binding class registered for this layout. The cast
        // holds only if that class extends this one.
        return (AnimatedCardBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.es_item_sample, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    protected AnimatedCardBinding(Object bindingComponent, View root, int localFieldCount, ImageView img, View animation) {
        super(bindingComponent, root, localFieldCount);
        this.img = img;
        this.animation = animation;
    }
}
