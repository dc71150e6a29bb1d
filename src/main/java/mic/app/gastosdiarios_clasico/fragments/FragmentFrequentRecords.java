/*
 * Shows the repeated movements of the selected accounts as text rows, one for each group of equal
 * sign, category, detail and amount. The list fill runs from a runnable posted to the list view.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.utils.Currency;

import unnamed.ActivityTaskDispatcher;

/**
 * The movements that repeat (same sign, category, detail and amount), most frequent first.
 */
public class FragmentFrequentRecords extends Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_frequent_records, container, false);
        listView = layout.findViewById(R.id.listRecords);
        // The text view shows in place of the list when no movement repeats, since the query keeps
        // only groups with a count above 1.
        listView.setEmptyView(layout.findViewById(R.id.textEmpty));
        listView.post(new ActivityTaskDispatcher(this, 26));
        return layout;
    }

    public static void runRecordsTask(FragmentFrequentRecords fragment) {
        Currency currency = new Currency(fragment.requireContext());
        List<String> rows = new ArrayList<>();
        // each row: sign, category, detail, amount, times
        for (String[] row : new Database(fragment.requireContext()).getFrequentRecords()) {
            // The query returns every value as a string, so the amount is parsed back to format
            // it; sign "-", amount "12.5", category Food, detail Lunch and 3 times gives "-" plus
            // the formatted 12.5, then "  Food", a new line and "Lunch  (x3)".
            rows.add(row[0] + currency.format(Double.parseDouble(row[3])) + "  " + row[1] + "\n" + row[2] + "  (x" + row[4] + ")");
        }
        fragment.listView.setAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
