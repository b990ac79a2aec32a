// Stands in for androidx.databinding.DataBinderMapper (data-binding runtime, not served): maps a
// binding layout (by its id and its root tag "layout/<name>_0") to its binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** Binding of a layout with several roots (a merge); nothing here asks for one, so the base answers null. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /** The layout id of a root tag such as "layout/app_item_0", 0 when not known here. */
    public abstract int getLayoutId(String tag);

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
