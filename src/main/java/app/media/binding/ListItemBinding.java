/*
 * Gives typed access to a list row's container, icon and two text views, and inflates that row
 * layout as a binding. inflate passes the default binding component to inflateWithComponent, which
 * inflates the layout and casts the result. The library builds the concrete subclass, which passes
 * the looked-up views to the constructor.
 */
package app.media.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mediares.LayoutIds;

public abstract class ListItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat container;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean detach) {
        // The component comes from DataBindingUtil.getDefaultComponent, so callers need not pass
        // one.
        return inflateWithComponent(inflater, container, detach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean detach, @Nullable Object component) {
        // The detach flag goes through as inflateInternal's attach-to-parent argument, so true
        // attaches the row to container. The cast holds only if LayoutIds.listItem maps to this
        // binding class.
        return (ListItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.listItem, container, detach, component);
    }

    protected ListItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayoutCompat container, AppCompatImageView iconView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
