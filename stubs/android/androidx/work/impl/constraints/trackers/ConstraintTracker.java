// Stand-in for androidx.work's ConstraintTracker: only the members the app's dispatchers call.
package androidx.work.impl.constraints.trackers;

import java.util.List;

public class ConstraintTracker<T> {
    public static void a(List<?> listeners, ConstraintTracker<?> tracker) {
    }
}
