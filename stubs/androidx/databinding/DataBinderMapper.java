// Stands in for androidx.databinding.DataBinderMapper (data-binding runtime, not served): maps a
// binding layout (by its id and its root tag "layout/<name>_0") to its binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id of a root tag such as "layout/app_item_0", 0 when not known here. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding variable id; null when not known (the module mappers map none). */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
