// Stand-in for androidx.work's WorkerUpdater: only the members the app's dispatchers call.
package androidx.work.impl;

import androidx.work.WorkRequest;

public class WorkerUpdater {
    public static void c(WorkManagerImpl manager, WorkRequest request) {
    }
}
