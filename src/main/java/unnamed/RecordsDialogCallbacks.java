/*
 * Acts as both the calculator listener and the calendar listener for one ActivityEditRecords,
 * forwarding a new date or result string to the matching static method on that activity. While any
 * dialog holds this object, it keeps the activity reachable.
 */
package unnamed;

import mic.app.gastosdiarios_clasico.activities.ActivityEditRecords;
import mic.app.gastosdiarios_clasico.dialogs.DialogCalculator;
import mic.app.gastosdiarios_clasico.dialogs.DialogCalendar;

public final class RecordsDialogCallbacks implements DialogCalculator.OnUpdateResultListener, DialogCalendar.OnUpdateDateListener {
    public final ActivityEditRecords records;

    public RecordsDialogCallbacks(ActivityEditRecords records) {
        this.records = records;
    }

    @Override
    public void onUpdateDate(String date) {
        ActivityEditRecords.applyCalendarDate(this.records, date);
    }

    @Override
    public void onUpdateResult(String result) {
        ActivityEditRecords.applyCalculatorResult(this.records, result);
    }
}
