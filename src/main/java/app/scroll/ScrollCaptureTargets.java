/*
 * Builds a platform ScrollCaptureTarget from a view, a hint rectangle, the local visible center
 * point and the capture callback, passing them through unchanged.
 */
package app.scroll;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

public final class ScrollCaptureTargets {
    public static ScrollCaptureTarget createTarget(View view, Rect hint, Point localVisibleCenter,
                                                   ScrollCaptureCallback callback) {
        return new ScrollCaptureTarget(view, hint, localVisibleCenter, callback);
    }
}
