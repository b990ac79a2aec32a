// Stands in for androidx.databinding.ViewDataBinding (data-binding runtime, not served): the base of
// the bindings, holding the root view; pending bindings run at once, and with a lifecycle owner the
// LiveData that a binding reads are observed, a change rebinding it.
package androidx.databinding;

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
    private final SparseArray<LiveData<?>> mLiveData = new SparseArray<>();
    private final SparseArray<Observer<Object>> mObservers = new SparseArray<>();
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** From now on the LiveData the binding reads are observed for this owner's lifecycle. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mLiveData.size(); i++) {
            observe(mLiveData.keyAt(i));
        }
    }

    public void executePendingBindings() {
        executeBindings();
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
     * Keeps the LiveData that a binding reads in its local field; with a lifecycle owner it is
     * observed, and each change goes to onFieldChange (field id 0, "all") and rebinds when that
     * answers true. Answers whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveData<?> old = mLiveData.get(localFieldId);
        if (old == observable) return false;
        Observer<Object> observer = mObservers.get(localFieldId);
        if (old != null && observer != null) old.removeObserver(observer);
        mObservers.remove(localFieldId);
        mLiveData.remove(localFieldId);
        if (observable == null) return true;
        mLiveData.put(localFieldId, observable);
        observe(localFieldId);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void observe(int localFieldId) {
        LiveData<Object> liveData = (LiveData<Object>) mLiveData.get(localFieldId);
        if (mLifecycleOwner == null || liveData == null || mObservers.get(localFieldId) != null) return;
        Observer<Object> observer = value -> {
            if (onFieldChange(localFieldId, liveData, 0)) requestRebind();
        };
        mObservers.put(localFieldId, observer);
        liveData.observe(mLifecycleOwner, observer);
    }

    /** No property callbacks are registered here. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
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
