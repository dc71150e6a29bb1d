/*
 * Runnable bound to one FragmentReportByDate that runs its primary task for selector 0 and its
 * secondary task for every other selector. The fragment is captured at construction, not looked up
 * at run time.
 */
package unnamed;

import mic.app.gastosdiarios_clasico.fragments.FragmentReportByDate;

public final class ReportDateTask implements Runnable {
    public final int selector;
    public final FragmentReportByDate fragment;

    public ReportDateTask(FragmentReportByDate fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                FragmentReportByDate.runPrimaryTask(fragment);
                return;

            default:
                FragmentReportByDate.runSecondaryTask(fragment);
                return;
        }
    }
}
