/*
 * Shows every account name with a checkbox and writes each tap straight to that account's selected
 * flag in the accounts table, the flag the report queries filter on. Loading runs on a plain
 * thread that fills the names and selected fields and then passes the progress dialog and the list
 * view to runnables run on the main thread. When called with the list, updateListView builds the
 * adapter from names and checks each name found in selected. Saving a new account checks it
 * against the loaded names, inserts it and loads the list again.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;

import unnamed.DialogClickHandler;
import unnamed.DispatchRunnable;

/**
 * The accounts: a tap selects or unselects one, "add" opens the account dialog. The list loads off
 * the main thread behind a progress dialog.
 */
public class FragmentAccounts extends Fragment {

    private Activity activity;
    private Database database;
    private ListView listView;
    /**
     * Both lists are replaced on each load; names also gives the row order, so a list position is
     * an index into it.
     */
    private List<String> names, selected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept for the progress dialog, runOnUiThread and the adapter's context.
        activity = (Activity) context;
        database = new Database(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_accounts, container, false);
        listView = layout.findViewById(R.id.listAccounts);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // In multiple-choice mode the list flips the item's checked state before this listener
        // runs, so isItemChecked already gives the new value to store.
        listView.setOnItemClickListener((parent, view, position, id) ->
                database.setAccountSelected(names.get(position), listView.isItemChecked(position)));
        layout.findViewById(R.id.buttonAddAccount).setOnClickListener(v -> showAccountDialog());
        loadAccounts();
        return layout;
    }

    private void loadAccounts() {
        // The dialog is indeterminate and is not cancelable from this call.
        ProgressDialog progressDialog = ProgressDialog.show(activity, null, getString(R.string.accounts_loading), true);
        // Both queries run on this thread, and the fields they fill are read later by the
        // main-thread runnables.
        new Thread(() -> {
            names = database.getAccountNames();
            selected = database.getSelectedAccountNames();
            activity.runOnUiThread(new DispatchRunnable(26, this, progressDialog));
            activity.runOnUiThread(new DispatchRunnable(27, this, listView));
        }).start();
    }

    private void showAccountDialog() {
        Dialog dialog = new CustomDialog(activity).buildDialog(R.layout.dialog_account, true);
        dialog.findViewById(R.id.buttonSave).setOnClickListener(new DialogClickHandler(this, dialog, 0));
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(new DialogClickHandler(this, dialog, 1));
    }

    public static void onAccountDialogPrimaryClick(FragmentAccounts fragment, Dialog dialog, View view) {
        EditText editAccount = dialog.findViewById(R.id.editAccount);
        String name = editAccount.getText().toString().trim();
        // The trimmed name is compared exactly, case included, with the names from the last load;
        // an empty or repeated name shows an error on the field and keeps the dialog open.
        if (name.isEmpty() || fragment.names.contains(name)) {
            editAccount.setError(fragment.getString(R.string.accounts_error_name));
            return;
        }
        // The new account is stored unselected, in the currency of the first account by _id.
        fragment.database.insertAccount(name);
        dialog.dismiss();
        // Reloading shows a new progress dialog and rebuilds the list so the new row appears
        // unchecked.
        fragment.loadAccounts();
    }

    public static void onAccountDialogSecondaryClick(FragmentAccounts fragment, Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void updateProgressDialog(FragmentAccounts fragment, ProgressDialog progressDialog) {
        progressDialog.dismiss();
    }

    public static void updateListView(FragmentAccounts fragment, ListView listView) {
        listView.setAdapter(new ArrayAdapter<>(fragment.activity, android.R.layout.simple_list_item_multiple_choice, fragment.names));
        for (int i = 0; i < fragment.names.size(); i++) {
            // A row is checked when its name is in selected; for example names [Cash, Bank] with
            // selected [Bank] checks only position 1.
            listView.setItemChecked(i, fragment.selected.contains(fragment.names.get(i)));
        }
    }
}
