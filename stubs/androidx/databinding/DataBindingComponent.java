// Stands in for androidx.databinding's DataBindingComponent (data-binding runtime, not served).
package androidx.databinding;

/** The holder of binding adapters that generated bindings may be given; the app gives none. */
public interface DataBindingComponent {
}
