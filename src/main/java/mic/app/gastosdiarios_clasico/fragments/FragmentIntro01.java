/*
 * Runs the first intro screen, where the user picks a default currency and signs in to look up a
 * purchased license by email. On view creation the currency table is seeded if empty and USD is
 * selected. The sign-in button starts GoogleCredentialsManager; a non-blank email then goes to
 * RequestLicense. A found license updates the screen, stores the email for backups and shows a
 * dialog whose Close button writes the intro flags and posts a delayed task. Otherwise an error,
 * the license registration screen or a not-found dialog follows. A loading dialog covers each
 * asynchronous step and is closed first in each callback.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityLicenseRegister;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.adapters.AdapterCurrencies;
import mic.app.gastosdiarios_clasico.dialogs.DialogLicenseNotFound;
import mic.app.gastosdiarios_clasico.dialogs.DialogLoading;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.google.GoogleCredentialsManager;
import mic.app.gastosdiarios_clasico.models.ModelCurrency;
import mic.app.gastosdiarios_clasico.server.RequestLicense;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;

import unnamed.ActivityTaskDispatcher;

@SuppressWarnings("deprecation")
public class FragmentIntro01 extends Fragment {

    private static final String TAG = "FRAGMENT_INTRO";
    private AppCompatActivity activity;
    private Context context;
    private Database database;
    private CustomDialog customDialog;
    private DialogLoading dialogLoading;
    private TextView spinnerCurrency;
    private TextView textEmail;
    private TextView textMessage01;
    private TextView textMessage02;
    private Button buttonGoogle;
    private Button buttonHuawei;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host is an AppCompatActivity;
        // openMainActivity later uses this reference to start and finish the host.
        activity = (AppCompatActivity) context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_intro_01, container, false);
        customDialog = new CustomDialog(context);
        database = new Database(context);
        // Seeds the currency rows on first use so the picker dialog and setCurrency have data to
        // work on.
        if (database.isTableEmpty("table_currencies"))
            database.createCurrencies();
        spinnerCurrency = layout.findViewById(R.id.spinnerCurrency);
        spinnerCurrency.setOnClickListener(v -> showDialogCurrencies());
        buttonGoogle = layout.findViewById(R.id.buttonGoogle);
        buttonHuawei = layout.findViewById(R.id.buttonHuawei);
        textMessage01 = layout.findViewById(R.id.textMessage01);
        textMessage02 = layout.findViewById(R.id.textMessage02);
        textEmail = layout.findViewById(R.id.textEmail);
        textEmail.setVisibility(View.GONE);
        buttonHuawei.setVisibility(View.GONE);
        buttonGoogle.setOnClickListener(v -> {
            //GOOGLE CREDENTIALS
            googleCredentials();
        });
        // Runs on every view creation, so the selection goes back to USD whenever the view is
        // rebuilt; spinnerCurrency must already be bound, since setCurrency writes its label.
        setCurrency("USD");
        return layout;
    }

    private void showDialogCurrencies() {
        CustomDialog customDialog = new CustomDialog(context);
        // The click handler indexes this same list by position, so it must stay in the order the
        // adapter shows.
        final List<ModelCurrency> modelCurrencies = database.getListRowCurrencies("USD");
        final Dialog dialog = customDialog.buildDialog(R.layout.dialog_listview, true);
        ListView listCurrencies = customDialog.setListViewDialog(R.id.listView);
        AdapterCurrencies adapterCurrencies = new AdapterCurrencies(context, modelCurrencies);
        listCurrencies.setAdapter(adapterCurrencies);
        listCurrencies.setOnItemClickListener((parent, view, position, id) -> {
            setCurrency(modelCurrencies.get(position).getIsoCode());
            dialog.dismiss();
        });
    }

    /**
     * Clears every selection before the new code is applied, so one currency ends up selected; the
     * label is updated last, after the database calls.
     */
    private void setCurrency(String isoCode) {
        database.unSelectAllCurrencies();
        database.updateCurrencyAccounts(isoCode);
        database.setISOCode(isoCode);
        spinnerCurrency.setText(isoCode);
    }

    private void googleCredentials() {
        Log.i(TAG, "googleCredentials()");
        showDialogLoading("");
        GoogleCredentialsManager.signIn(context, (value, _email) -> {
            closeDialogLoading();
            // The callback's email is trimmed at once, so it must not be null; a value of "  "
            // becomes empty.
            final String email = _email.trim();
            if (value && !email.isEmpty()) {
                requestSearchLicense(email);
            } else {
                // With an empty email the generic empty-email message is shown even if sign-in
                // succeeded; otherwise the raw, untrimmed text from the callback is shown as the
                // error detail.
                showDialogMessageError(email.isEmpty() ? getString(R.string.message_empty_email) : _email);
            }
        });
    }

    private void closeDialogLoading() {
        // Guards against a close before any loading dialog was shown; only the most recent dialog
        // is dismissed, since each show replaces this field.
        if (dialogLoading != null)
            dialogLoading.dismiss();
    }

    private void requestSearchLicense(String _email) {
        final String email = _email.trim();
        if (email.isEmpty()) {
            showDialogMessageError(getString(R.string.message_empty_email));
            return;
        }
        // The email is stored through PurchaseManager before the server check, so it is kept
        // whatever the outcome.
        new PurchaseManager(context).setUserEmail(email);
        Log.i(TAG, "requestSearchLicense(): " + email);
        showDialogLoading(email);
        new RequestLicense(context).validate(email, (value, message) -> {
            closeDialogLoading();
            if (value) {
                textMessage01.setText(R.string.promo_bought_02);
                textMessage02.setText(R.string.message_found_01);
                textEmail.setText(email);
                textEmail.setVisibility(View.VISIBLE);
                buttonGoogle.setVisibility(View.GONE);
                buttonHuawei.setVisibility(View.GONE);
                saveEmailForBackups(email);
                showDialogFound(email);
            } else if (!message.isEmpty()) {
                showDialogMessageError(message);
            } else {
                doSomething(email);
            }
        });
    }

    private void saveEmailForBackups(String email) {
        // Blank emails are skipped so a stored backup address is never overwritten with one.
        if (email.trim().isEmpty())
            return;
        new Functions(context).getSharedPreferences().edit().putString("backup_email", email).apply();
    }

    private void showDialogLoading(String text) {
        // Overwrites the previous reference, so a dialog still showing from an earlier call can no
        // longer be closed through closeDialogLoading.
        dialogLoading = DialogLoading.initEmail(context, text);
        dialogLoading.show(getParentFragmentManager(), "");
    }

    private void showDialogMessageError(String text) {
        customDialog.showDialog(R.string.message_error_try_again, text, R.layout.dialog_attention);
    }

    private void doSomething(String email) {
        //check if exist app
        Functions functions = new Functions(context);
        // Three outcomes: license package installed and valid opens license registration with a
        // slide-in animation; installed but not valid does nothing; not installed shows the
        // not-found dialog for this email.
        if (functions.existPackageLicence()) {
            if (functions.isValidLicense()) {
                Activity activityMain = (Activity) context;
                startActivity(new Intent(activityMain, ActivityLicenseRegister.class));
                activityMain.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
            }
        } else {
            // license app not installed
            showDialogNotFound(email);
        }
    }

    private void showDialogNotFound(String email) {
        DialogLicenseNotFound dialogLicenseNotFound = new DialogLicenseNotFound(context);
        dialogLicenseNotFound.show(email);
    }

    private void showDialogFound(String email) {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_license_purchased, false);
        // Not cancelable, so the Close button is the only way out and the flags and the navigation
        // step always run.
        dialog.setCancelable(false);
        TextView text1 = customDialog.setTextDialog(R.id.text1);
        TextView text2 = customDialog.setTextDialog(R.id.text2);
        text2.setText(R.string.message_found_01);
        TextView textEmail = customDialog.setTextDialog(R.id.textEmail);
        textEmail.setText(email);
        Button buttonClose = customDialog.setButtonDialog(R.id.buttonClose);
        buttonClose.setOnClickListener(v -> {
            dialog.dismiss();
            savePreferences();
            startActivityMain();
        });
    }

    private void savePreferences() {
        // Each value goes through its own editor and apply; first_open false ends the intro,
        // tour_add_expense false skips the expense tour, and is_screen_pro is set to "si".
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_values", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("first_open", false).apply();
        sharedPreferences.edit().putBoolean("tour_add_expense", false).apply();
        sharedPreferences.edit().putString("is_screen_pro", "si").apply();
    }

    private void startActivityMain() {
        // The task is posted to the main looper after 1000 ms, so it can run after the fragment
        // has been detached.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTaskDispatcher(this, 27), 1000);
    }

    /**
     * Static and taking the fragment so it can be called from outside the instance;
     * FLAG_ACTIVITY_CLEAR_TOP plus finish leaves ActivityMain without the intro host behind it.
     */
    public static void openMainActivity(FragmentIntro01 fragment) {
        try {
            Intent iStart = new Intent(fragment.activity, ActivityMain.class);
            iStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(iStart);
            fragment.activity.finish();
        } catch (IllegalStateException e) {
            Log.i(TAG, "error: " + e.getMessage());
        }
    }
}
