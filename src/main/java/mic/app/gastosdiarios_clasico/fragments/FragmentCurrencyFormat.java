/*
 * Shows the entries of Currency.FORMATS as a single-choice list and saves the tapped position
 * under "currency_format". The list is filled through runnables posted to the list view, and
 * updateListView checks the saved index, or 0 when none has been saved.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.Currency;
import mic.app.gastosdiarios_clasico.utils.Functions;

import unnamed.ActivityTaskDispatcher;
import unnamed.DispatchRunnable;
import unnamed.PreferenceHelper;

/**
 * The number formats; a tap stores the index under "currency_format", which Currency.format uses.
 */
public class FragmentCurrencyFormat extends Fragment {

    private SharedPreferences preferences;
    private ListView listView;
    private List<String> formats;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_currency_format, container, false);
        preferences = new Functions(requireContext()).getSharedPreferences();
        listView = layout.findViewById(R.id.listFormats);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The saved value is the position in the list, which is also the index into
        // Currency.FORMATS because the adapter is built from that array in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> PreferenceHelper.saveInt(preferences, "currency_format", position));
        listView.post(new ActivityTaskDispatcher(this, 25));
        return layout;
    }

    public static void runFormatTask(FragmentCurrencyFormat fragment) {
        // Arrays.asList wraps the array as a fixed-size list and does not copy it.
        fragment.formats = Arrays.asList(Currency.FORMATS);
        fragment.listView.post(new DispatchRunnable(28, fragment, fragment.listView));
    }

    public static void updateListView(FragmentCurrencyFormat fragment, ListView listView) {
        listView.setAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_single_choice, fragment.formats));
        // When nothing has been saved, getInt returns 0 and the first format is checked.
        listView.setItemChecked(fragment.preferences.getInt("currency_format", 0), true);
    }
}
