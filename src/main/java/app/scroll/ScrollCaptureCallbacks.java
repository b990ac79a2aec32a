/*
 * Casts an object to ScrollCaptureCallback; a non-null object of another type throws
 * ClassCastException.
 */
package app.scroll;

import android.view.ScrollCaptureCallback;

public final class ScrollCaptureCallbacks {
    public static ScrollCaptureCallback toCallback(Object obj) {
        return (ScrollCaptureCallback) obj;
    }
}
