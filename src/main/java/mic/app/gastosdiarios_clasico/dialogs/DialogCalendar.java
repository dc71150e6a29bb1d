package mic.app.gastosdiarios_clasico.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Locale;

/**
 * A DatePicker opened on the given yyyy-MM-dd date; the date set is handed to the listener as
 * yyyy-MM-dd.
 */
public class DialogCalendar extends DatePickerDialog {

    public interface OnUpdateDateListener {
        void onUpdateDate(String date);
    }

    public DialogCalendar(Context context, String date, OnUpdateDateListener listener) {
        super(context, (view, year, month, day) -> listener.onUpdateDate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
    }
}
