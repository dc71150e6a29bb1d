/*
 * Collects one movement and saves it through Database. Tapping the amount or the date opens
 * DialogCalculator or DialogCalendar, seeded with the field's current text, and passes a
 * RecordsDialogCallbacks built on this activity. The static applyCalculatorResult and
 * applyCalendarDate write results back into the two fields of the activity they are given. Saving
 * checks amount, then category, then account, and stops at the first failure; only when all pass
 * does it insert the movement and close with a slide animation.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.dialogs.DialogCalculator;
import mic.app.gastosdiarios_clasico.dialogs.DialogCalendar;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.Functions;

import unnamed.ActivityTaskDispatcher;
import unnamed.RecordsDialogCallbacks;

/**
 * Enters a movement (amount, date, income or expense, category, detail) for the selected account.
 * The amount comes from DialogCalculator and the date from DialogCalendar.
 */
public class ActivityEditRecords extends ComponentActivity {

    private TextView textAmount, textDate;
    private EditText editCategory, editDetail;
    private RadioGroup radioSign;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_records);
        BackNavigation.register(this, new ActivityTaskDispatcher(this, 7));

        textAmount = findViewById(R.id.textAmount);
        textDate = findViewById(R.id.textDate);
        editCategory = findViewById(R.id.editCategory);
        editDetail = findViewById(R.id.editDetail);
        radioSign = findViewById(R.id.radioSign);
        // The date starts as Functions.getDate returns it. DialogCalendar reads this text by fixed
        // positions (0-4, 5-7, 8-10), so it has to stay in yyyy-MM-dd form.
        textDate.setText(new Functions(this).getDate());

        textAmount.setOnClickListener(v -> new DialogCalculator(this, textAmount.getText().toString(), new RecordsDialogCallbacks(this)).show());
        textDate.setOnClickListener(v -> new DialogCalendar(this, textDate.getText().toString(), new RecordsDialogCallbacks(this)).show());
        findViewById(R.id.buttonSave).setOnClickListener(this::onSaveClick);
        findViewById(R.id.imageBack).setOnClickListener(v -> closeActivity());
    }

    private void onSaveClick(View view) {
        double amount;
        try {
            // Text that is not a number, such as an empty field or a half-typed "1.2.3", becomes
            // 0. It then fails the check below just as a zero or negative amount does.
            amount = Double.parseDouble(textAmount.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(this, R.string.records_error_amount, Toast.LENGTH_LONG).show();
            return;
        }
        String category = editCategory.getText().toString().trim();
        if (category.isEmpty()) {
            editCategory.setError(getString(R.string.records_error_category));
            return;
        }
        Database database = new Database(this);
        // The accounts list is read only after amount and category pass, so an invalid form never
        // opens the database.
        List<String> accounts = database.getSelectedAccountNames();
        if (accounts.isEmpty()) {
            Toast.makeText(this, R.string.records_error_account, Toast.LENGTH_LONG).show();
            return;
        }
        // Any state other than the income button being checked stores an expense. This includes no
        // choice at all, for which getCheckedRadioButtonId gives -1.
        String sign = radioSign.getCheckedRadioButtonId() == R.id.radioIncome ? "+" : "-";
        // Only the first selected account receives the movement. With [Cash, Bank] selected, it
        // goes to Cash alone.
        database.insertMovement(accounts.get(0), amount, sign, category, editDetail.getText().toString().trim(), textDate.getText().toString());
        Toast.makeText(this, R.string.records_saved, Toast.LENGTH_SHORT).show();
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // Runs right after finish so the right slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Static entry that closes the given activity exactly as the back image does.
     */
    public static void runEditTask(ActivityEditRecords activity) {
        activity.closeActivity();
    }

    public static void applyCalendarDate(ActivityEditRecords activity, String date) {
        activity.textDate.setText(date);
    }

    /**
     * Stores the result as text. onSaveClick parses it again, so a non-numeric result is rejected
     * there.
     */
    public static void applyCalculatorResult(ActivityEditRecords activity, String result) {
        activity.textAmount.setText(result);
    }
}
