/*
 * Generic holder whose get returns a value of type T.
 */
package app.value;

public interface ValueHolder<T> {
    T get();
}
