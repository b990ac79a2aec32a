// Stands in for androidx.databinding.ViewDataBinding (data-binding runtime, not served): the base of
// the bindings, holding the root view; pending bindings run at once; with a lifecycle owner the
// bound LiveData are observed and a change binds again.
package androidx.databinding;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;
    private final SparseArray<FieldObserver> mFieldObservers = new SparseArray<>();
    private boolean mExecuting;
    private boolean mRebindRequested;

    /**
     * bindingComponent and localFieldCount are dropped in this stub, while the runtime keeps the
     * component and sizes its field listeners by the count.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** The registered LiveData are observed from now on with this owner's lifecycle. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mFieldObservers.size(); i++) mFieldObservers.valueAt(i).observe();
    }

    /** A change seen while binding (a LiveData's first value) is bound right after. */
    public void executePendingBindings() {
        if (mExecuting) {
            mRebindRequested = true;
            return;
        }
        mExecuting = true;
        try {
            do {
                mRebindRequested = false;
                executeBindings();
            } while (mRebindRequested);
        } finally {
            mExecuting = false;
        }
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    /** Bindings without variables answer false (the generated ones of the first commit have none). */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending bindings at once (the runtime would post them to the next frame). */
    protected void requestRebind() {
        executePendingBindings();
    }

    /** The runtime tags the root with its binding; nothing here reads that tag back. */
    protected void setRootTag(View view) {
    }

    /**
     * Without a lifecycle owner the runtime does not observe the LiveData (only its value is read).
     * Answers whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        FieldObserver old = mFieldObservers.get(localFieldId);
        if (old != null && old.data == observable) return false;
        if (old != null) old.data.removeObserver(old);
        mFieldObservers.remove(localFieldId);
        if (observable == null) return old != null;
        FieldObserver observer = new FieldObserver(localFieldId, observable);
        mFieldObservers.put(localFieldId, observer);
        observer.observe();
        return true;
    }

    /** Tells the binding of a changed LiveData (field id 0, BR._all) and binds again if it asks. */
    private final class FieldObserver implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> data;

        FieldObserver(int localFieldId, LiveData<?> data) {
            this.localFieldId = localFieldId;
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        void observe() {
            data.removeObserver(this);
            if (mLifecycleOwner != null) ((LiveData<Object>) data).observe(mLifecycleOwner, this);
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, data, 0)) requestRebind();
        }
    }

    /** No property callbacks are registered here. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Inflates a binding layout and binds it through the app's mapper. */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return (T) DataBindingUtil.bind(root, (DataBindingComponent) bindingComponent);
    }

    /**
     * The views of a binding layout by slot: the root's tag "layout/<name>_N" and a view's tag
     * "binding_N" give slot N; views without such a tag get the slot of their id in viewsWithIds.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            Object includes, SparseIntArray viewsWithIds) {
        // includes is ignored in this stub, so included layouts get no binding of their own,
        // unlike the runtime, which binds each into its slot.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : "";
        int index = -1;
        if (isRoot && text.startsWith("layout")) {
            index = parseIndex(text.substring(text.lastIndexOf('_') + 1));
        } else if (text.startsWith("binding_")) {
            index = parseIndex(text.substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
