package app.auth.token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * An interface to request tokens.
 */
@KeepForSdk
public interface TokenProvider {

    /**
     * Returns the current token, or null.
     */
    @Nullable
    @KeepForSdk
    String getToken();

    /**
     * Returns a task that is resolved with a token.
     */
    @NonNull
    @KeepForSdk
    Task<String> getTokenTask();

    /**
     * Adds a listener.
     *
     * @param listener A listener.
     */
    @KeepForSdk
    void addListener(TokenListener listener);

    /**
     * Marker interface with no callbacks declared.
     */
    @KeepForSdk
    interface TokenListener {
    }
}
