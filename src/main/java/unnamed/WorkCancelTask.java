/*
 * Runnable that captures a WorkDatabase, a work name and a WorkManagerImpl. When run, it hands all
 * three to one of two static CancelWorkRunnable helpers: selector 0 picks the first and any other
 * value the second. It does nothing beyond choosing the helper.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

public final class WorkCancelTask implements Runnable {
    public final int selector;
    public final WorkDatabase database;
    public final String workName;
    public final WorkManagerImpl manager;

    public WorkCancelTask(WorkDatabase database, String workName, WorkManagerImpl manager, int selector) {
        this.selector = selector;
        this.database = database;
        this.workName = workName;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                CancelWorkRunnable.b(database, workName, manager);
                return;

            default:
                CancelWorkRunnable.e(database, workName, manager);
                return;
        }
    }
}
