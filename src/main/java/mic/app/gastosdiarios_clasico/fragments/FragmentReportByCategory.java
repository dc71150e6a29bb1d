/*
 * Builds the expense total for each category of the selected accounts and shows each as a name and
 * formatted amount. The three static lists hold the category, label and amount at the same index,
 * for the graph screen to read. The graph button stores the "reports_by_category" type through
 * FragmentReportByDate.openGraph.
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

/**
 * Expenses per category of the selected accounts, largest first. The static lists are what
 * ViewGraphics draws as a pie.
 */
public class FragmentReportByCategory extends Fragment {

    /**
     * These static lists stay set after the fragment is gone and change only on the next
     * onCreateView.
     */
    private static List<String> listCategories = new ArrayList<>();
    private static List<String> listLabels = new ArrayList<>();
    private static List<Double> listAmounts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_report, container, false);
        Currency currency = new Currency(requireContext());
        // The new values are collected in local lists and assigned all at once below, so a reader
        // of the getters gets either the old set or the new one, with matching lengths.
        List<String> categories = new ArrayList<>(), labels = new ArrayList<>(), rows = new ArrayList<>();
        List<Double> amounts = new ArrayList<>();
        for (String[] row : new Database(requireContext()).getReportByCategory()) {
            // row[1] is the SUM of amounts for the category, returned as a string by the query
            // helper.
            double amount = Double.parseDouble(row[1]);
            String label = currency.format(amount);
            categories.add(row[0]);
            labels.add(label);
            amounts.add(amount);
            rows.add(row[0] + "\n" + label);
        }
        listCategories = categories;
        listLabels = labels;
        listAmounts = amounts;
        ListView listView = layout.findViewById(R.id.listReport);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // The graph reads the static lists filled above, so it shows the totals of this screen's
        // last build.
        layout.findViewById(R.id.buttonGraph).setOnClickListener(v ->
                FragmentReportByDate.openGraph(this, "reports_by_category", R.string.report_by_category));
        return layout;
    }

    public static List<String> getListCategories() {
        return listCategories;
    }

    public static List<String> getListLabels() {
        return listLabels;
    }

    public static List<Double> getListAmounts() {
        return listAmounts;
    }
}
