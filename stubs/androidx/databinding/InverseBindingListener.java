// Stands in for androidx.databinding.InverseBindingListener (data-binding runtime, not served).
package androidx.databinding;

/** Told by a two-way bound view that its value changed, so the binding writes it back. */
public interface InverseBindingListener {
    void onChange();
}
