/*
 * Package-private helper reporting whether Android system tracing is currently enabled.
 */
package trace;

import android.os.Trace;

/* package */ final class TraceCompat {

    public static boolean isTracing() {
        return Trace.isEnabled();
    }

}
