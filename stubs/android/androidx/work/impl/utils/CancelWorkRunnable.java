// Stand-in for androidx.work's CancelWorkRunnable: only the members the app's dispatchers call.
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.UUID;

public class CancelWorkRunnable {
    // Each one cancels nothing: there is no work here to cancel.
    public static void b(WorkDatabase database, String name, WorkManagerImpl manager) {
    }

    public static void c(WorkManagerImpl manager, UUID id) {
    }

    public static void d(WorkManagerImpl manager, UUID id) {
    }

    public static void e(WorkDatabase database, String name, WorkManagerImpl manager) {
    }

    public static void f(WorkDatabase database, WorkManagerImpl manager) {
    }
}
