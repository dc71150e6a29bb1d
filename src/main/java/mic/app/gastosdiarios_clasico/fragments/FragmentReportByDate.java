/*
 * Builds income and expense totals per month for the selected accounts and shows each month as a
 * line with both amounts. runPrimaryTask fills the list and three static lists, where labels,
 * incomes and expenses share an index. runSecondaryTask and openGraph store the report type and
 * title in shared preferences, then start ActivityGraph. The list load is posted to the list view
 * when the view is made, and the graph button runs its task at once.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.content.Intent;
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
import mic.app.gastosdiarios_clasico.activities.ActivityGraph;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.utils.Currency;
import mic.app.gastosdiarios_clasico.utils.Functions;

import unnamed.ReportDateTask;

/**
 * Incomes and expenses per month (yyyy-MM) of the selected accounts. The static lists are what
 * ViewGraphics draws as bars, points and areas.
 */
public class FragmentReportByDate extends Fragment {

    /**
     * Static, so the values stay after the fragment is gone and change only on the next
     * runPrimaryTask.
     */
    private static List<String> listLabels = new ArrayList<>();
    private static List<Double> listIncomes = new ArrayList<>();
    private static List<Double> listExpenses = new ArrayList<>();
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_report, container, false);
        listView = layout.findViewById(R.id.listReport);
        // This task is run directly on the click, while the one below is posted to the list view
        // and runs later on the main thread.
        layout.findViewById(R.id.buttonGraph).setOnClickListener(v -> new ReportDateTask(this, 1).run());
        listView.post(new ReportDateTask(this, 0));
        return layout;
    }

    public static List<String> getListLabels() {
        return listLabels;
    }

    public static List<Double> getListIncomes() {
        return listIncomes;
    }

    public static List<Double> getListExpenses() {
        return listExpenses;
    }

    public static void runPrimaryTask(FragmentReportByDate fragment) {
        Currency currency = new Currency(fragment.requireContext());
        List<String> labels = new ArrayList<>(), rows = new ArrayList<>();
        List<Double> incomes = new ArrayList<>(), expenses = new ArrayList<>();
        for (String[] row : new Database(fragment.requireContext()).getReportByDate()) {
            labels.add(row[0]);
            // Each SUM uses CASE with ELSE 0, so a month that has only expenses still gets "0" for
            // income and never null, which keeps parseDouble from failing here.
            incomes.add(Double.parseDouble(row[1]));
            expenses.add(Double.parseDouble(row[2]));
            // The values just added are read back by size minus 1; incomes of 100 and expenses of
            // 40 and 15 in one month give the month, a new line, "+" with the formatted 100 and "
            // -" with the formatted 55.
            rows.add(row[0] + "\n+" + currency.format(incomes.get(incomes.size() - 1)) + "   -" + currency.format(expenses.get(expenses.size() - 1)));
        }
        // The three lists are assigned together only after the loop, so readers never see lists of
        // different lengths.
        listLabels = labels;
        listIncomes = incomes;
        listExpenses = expenses;
        fragment.listView.setAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    public static void runSecondaryTask(FragmentReportByDate fragment) {
        openGraph(fragment, "reports_by_date", R.string.report_by_date);
    }

    /** Opens ActivityGraph on the given report type with the given title. */
    static void openGraph(Fragment fragment, String type, int titleRes) {
        // apply writes to disk in the background, but the values are already in the in-memory
        // preferences before startActivity runs.
        new Functions(fragment.requireContext()).getSharedPreferences().edit()
                .putString("report_type_graph", type)
                .putString("report_title_graph", fragment.getString(titleRes)).apply();
        fragment.startActivity(new Intent(fragment.requireContext(), ActivityGraph.class));
    }
}
