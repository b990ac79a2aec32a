/*
 * Lets callers register listeners that receive T values wrapped in a ValueHolder.
 */
package app.value;

import androidx.annotation.NonNull;

public interface ValueProvider<T> {
    void addListener(@NonNull ValueListener<T> listener);

    interface ValueListener<T> {
        void onValue(ValueHolder<T> value);
    }
}
