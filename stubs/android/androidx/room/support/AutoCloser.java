// Stand-in for room's AutoCloser: only the members the app's dispatchers call.
package androidx.room.support;

import android.os.SystemClock;

public class AutoCloser {
    public interface Watch {
        long getMillis();
    }

    // The clock an auto-closer reads by default.
    public static long a() {
        return SystemClock.uptimeMillis();
    }
}
