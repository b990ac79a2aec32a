package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

/**
 * A utility class for reading objects wrapped in a {@link ParcelImpl}.
 */
public class ParcelUtils {

    private ParcelUtils() {
    } // only statics

    /**
     * Unwrap {@link VersionedParcelable} from an {@link ParcelImpl}.
     *
     * @param parcelable A wrapped {@link VersionedParcelable}.
     * @param <T>        An extension of {@link VersionedParcelable}.
     * @return T An object which is an extension of {@link VersionedParcelable}.
     * @throws IllegalArgumentException thrown when param is not a
     * {@link ParcelImpl}.
     */
    public static <T extends VersionedParcelable> T unwrap(Parcelable parcelable) {
        // Any other Parcelable, including null, is rejected with IllegalArgumentException.
        if (parcelable instanceof ParcelImpl) {
            // The cast is unchecked, so a wrong T only fails later, when the caller uses the
            // result.
            @SuppressWarnings("unchecked") final T t = (T) ((ParcelImpl) parcelable).getVersionedParcel();
            return t;
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

    /**
     * Read {@link VersionedParcelable} from a bundle that holds a wrapped {@link ParcelImpl}.
     *
     * @param bundle The bundle holding the wrapped {@link VersionedParcelable}.
     * @param key    The String key of the inner bundle that wraps an {@link VersionedParcelable}.
     * @param <T>    An extension of {@link VersionedParcelable}.
     * @return T An object which is an extension of {@link VersionedParcelable} or null.
     */
    @Nullable
    public static <T extends VersionedParcelable> T readFromBundle(
            @NonNull final Bundle bundle, @NonNull final String key) {

        // Any runtime failure while reading, such as a missing key, a class that cannot be loaded
        // or a value that is not a ParcelImpl, yields null instead of propagating.
        try {

            final Bundle wrapper = bundle.getParcelable(key);
            if (wrapper == null) {
                return null;
            }
            // The inner bundle must use this class's loader before it is read, or the wrapped
            // ParcelImpl class may not be found when it is unparcelled.
            wrapper.setClassLoader(ParcelUtils.class.getClassLoader());
            return unwrap(wrapper.getParcelable("a"));

        } catch (RuntimeException e) {
            return null;
        }

    }
}
