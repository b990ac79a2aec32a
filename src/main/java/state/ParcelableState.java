/*
 * Contract for objects that save their state into a Parcelable and later restore it from one,
 * neither side taking null.
 */
package state;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface ParcelableState {
    @NonNull Parcelable saveState();
    void restoreState(@NonNull Parcelable in);
}
