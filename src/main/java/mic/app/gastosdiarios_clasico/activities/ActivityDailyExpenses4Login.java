package mic.app.gastosdiarios_clasico.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.dialogs.DialogLoading;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.google.GoogleCredentialsManager;
import mic.app.gastosdiarios_clasico.server.ServerDailyExpenses4;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Functions;

/**
 * Activity class to send the database to 'Daily Expenses 4'.
 */
public class ActivityDailyExpenses4Login extends AppCompatActivity {

    /**
     * DE4 is the package of the other app; it also prefixes the launched class name, giving
     * com.encodemx.gastosdiarios4.ActivitySplash.
     */
    private static final String DE4 = "com.encodemx.gastosdiarios4", TAG = "DAILY_EXPENSES_4";
    /**
     * Service codes sent with requestSearchUser; the email path passes the typed password, the
     * Google path an empty one.
     */
    private static final int SERVICE_EMAIL = 0, SERVICE_GOOGLE = 1;

    private CustomDialog customDialog;
    private Dialog dlgProgress;
    private TextView textMessage;
    private Button buttonClose;
    private ProgressBar progressAction;
    private SharedPreferences preferences;

    private ServerDailyExpenses4 serverDailyExpenses4;
    private Functions functions;
    private int countMovements;

    /**
     * Static forwarders used by the listeners and callbacks; each only passes its arguments to the
     * private handler of the same name.
     */
    public static void invokeStartActivityDelayed(ActivityDailyExpenses4Login activity) {
        activity.startActivityDelayed();
    }

    public static void invokeDismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void invokeCloseActivity(ActivityDailyExpenses4Login activity) {
        activity.closeActivity();
    }

    public static void invokeRequestSendDatabaseCallback(ActivityDailyExpenses4Login activity, boolean success, String message) {
        activity.onRequestSendDatabaseCallback(success, message);
    }

    public static void invokeGoogleSignInResult(ActivityDailyExpenses4Login activity, DialogLoading dialogLoading,
                                                boolean success, String email) {
        activity.onGoogleSignInResult(dialogLoading, success, email);
    }

    public static void invokeRequestSearchUserResult(ActivityDailyExpenses4Login activity, String email, boolean success,
                                                     boolean found, String message, int startDate, int endDate) {
        activity.onRequestSearchUserResult(email, success, found, message, startDate, endDate);
    }

    public static void invokeRequestSendDatabaseResult(ActivityDailyExpenses4Login activity, boolean success, String message) {
        activity.onRequestSendDatabaseResult(success, message);
    }

    public static void invokeOnGoogleButtonClick(ActivityDailyExpenses4Login activity, View v) {
        activity.onGoogleButtonClick(v);
    }

    public static void invokeOnSendButtonClick(ActivityDailyExpenses4Login activity,
                                               EditText editEmail, EditText editPassword, View v) {
        activity.onSendButtonClick(editEmail, editPassword, v);
    }

    public static void invokeOnProgressCloseClick(ActivityDailyExpenses4Login activity, View v) {
        activity.onProgressCloseClick(v);
    }

    public static void invokeOnBackClick(ActivityDailyExpenses4Login activity, View v) {
        activity.onBackClick(v);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_expenses_4_login);
        EdgeToEdgeInsets.applyFullScreenContent(findViewById(R.id.scrollMain));

        EditText editEmail, editPassword;
        Button buttonGoogle, buttonSend;
        View imageBack;

        functions = new Functions(this);
        customDialog = new CustomDialog(this);
        serverDailyExpenses4 = new ServerDailyExpenses4(this);
        preferences = functions.getSharedPreferences();

        // Get the number of movements in the database
        countMovements = new Database(this).getCount("table_movements", "rows");

        BackNavigation.register(this, () -> invokeCloseActivity(this));

        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);
        // Prefills the last stored email; empty when "user_email" was never saved.
        editEmail.setText(preferences.getString("user_email", ""));
        buttonGoogle = findViewById(R.id.buttonGoogle);
        buttonSend = findViewById(R.id.buttonSend);
        imageBack = findViewById(R.id.imageBack);
        buttonGoogle.setOnClickListener(view -> invokeOnGoogleButtonClick(this, view));
        buttonSend.setOnClickListener(view -> invokeOnSendButtonClick(this, editEmail, editPassword, view));
        imageBack.setOnClickListener(view -> invokeOnBackClick(this, view));
        // Shows a warning only for 3000 or more movements, using the count read above.
        showMessageAlert();
    }

    /**
     * Close the activity and return to the previous activity
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Action when the back image is clicked.
     *
     * @param view View that was clicked.
     */
    private void onBackClick(View view) {
        closeActivity();
    }

    /**
     * Action when the Google button is clicked.
     *
     * @param view View that was clicked.
     */
    private void onGoogleButtonClick(View view) {
        googleCredentials();
    }

    /**
     * Show the credentials dialog for Google to access the user's Google account.
     */
    private void googleCredentials() {
        Log.i(TAG, "googleCredentials()");

        DialogLoading dialogLoading;

        // The loading dialog is dismissed in onGoogleSignInResult whatever the outcome.
        dialogLoading = DialogLoading.initGoogle(this, "");
        dialogLoading.show(getSupportFragmentManager(), "");
        GoogleCredentialsManager.signIn(this,
                (success, email) -> invokeGoogleSignInResult(this, dialogLoading, success, email));
    }

    /**
     * Proceed with the files lookup.
     *
     * @param dialogLoading Dialog loading object to show while authenticating.
     * @param success       'True' if the credentials were correct, otherwise 'false'.
     * @param email         Email of the user that was found.
     */
    private void onGoogleSignInResult(DialogLoading dialogLoading, boolean success, String email) {
        dialogLoading.dismiss();
        // On a failed sign-in the loading dialog closes and nothing else happens; the search runs
        // only with an email.
        if (success) {
            requestSearchUser(email, "", SERVICE_GOOGLE);
        }
    }

    /**
     * Action when the button in the login dialog is clicked to send the email and password to the server.
     *
     * @param editEmail    Object edit text that has the email of the user.
     * @param editPassword Object edit text that has the password set by the user in the application.
     * @param view         View that was clicked.
     */
    private void onSendButtonClick(EditText editEmail, EditText editPassword, View view) {
        if (validate(editEmail, editPassword)) {
            // Send the email and password to the server
            requestSearchUser(editEmail.getText().toString(), editPassword.getText().toString(), SERVICE_EMAIL);
        }
    }

    /**
     * Validate if the email and password are not empty.
     *
     * @param editEmail    Object edit text that has the email of the user.
     * @param editPassword Object edit text that has the password set by the user in the application.
     * @return 'True' if the email and password are not empty, otherwise 'false'.
     */
    private boolean validate(EditText editEmail, EditText editPassword) {
        String email, password;

        email = editEmail.getText().toString();
        password = editPassword.getText().toString();

        // Email is checked first, so at most one field shows an error per click. Whitespace counts
        // as text here.
        if (email.isEmpty()) {
            editEmail.setError(getString(R.string.de4_message_error_email));
            return false;
        }
        if (password.isEmpty()) {
            editPassword.setError(getString(R.string.message_attention_08));
            return false;
        }

        return true;
    }

    /**
     * Lookup for user files.
     *
     * @param email    Email of the user that was found.
     * @param password Password entered by the user.
     * @param service  Type of service. ([0] Email; [1] Google)
     */
    private void requestSearchUser(String email, String password, int service) {
        Log.i(TAG, "requestSearchUser()");

        // Must run before the request: it creates dlgProgress and assigns progressAction,
        // textMessage and buttonClose, which every result handler uses.
        showDialogProgress(email);
        serverDailyExpenses4.requestSearchUser(email, password, service,
                (success, found, message, dateStart, dateEnd) ->
                        invokeRequestSearchUserResult(this, email, success, found, message, dateStart, dateEnd));
    }

    /**
     * Result of the lookup to find the user.
     *
     * @param email        Email of the user that was found.
     * @param success      'True' if the request was done, otherwise 'false'.
     * @param found        'True' if a file was found, otherwise 'false'.
     * @param message      Message of the response.
     * @param dateStart    Start date of the database.
     * @param dateEnd      End date of the database.
     */
    private void onRequestSearchUserResult(String email, boolean success, boolean found, String message, int dateStart, int dateEnd) {
        // The reply can arrive after the activity is closing; then the dialogs are not touched.
        if (isFinishing()) return;

        if (success) {
            if (found) {
                // Upload only when both dates are positive; if either is zero or negative, the
                // server text in message is shown and the progress dialog closes.
                if (dateStart > 0 && dateEnd > 0) {
                    requestSendDatabase(email, dateStart, dateEnd);
                } else {
                    customDialog.showDialog(R.string.text_empty, message, R.layout.dialog_attention);
                    dlgProgress.dismiss();
                }
            } else {
                customDialog.showDialog(R.string.de4_message_not_found, message, R.layout.dialog_attention);
                dlgProgress.dismiss();
            }
        } else {
            // On a failed request the progress dialog stays open as the final screen; its close
            // button then also launches the other app through onProgressCloseClick.
            showMessageFinal(message);
        }
    }

    /**
     * Send a populated database file to the server.
     *
     * @param email Email of the user that was found.
     */
    private void requestSendDatabase(String email, int dateStart, int dateEnd) {
        Log.i(TAG, "requestSendDatabase(): start");

        serverDailyExpenses4.requestSendDatabase(email, dateStart, dateEnd,
                (success, message) -> invokeRequestSendDatabaseCallback(this, success, message));
    }

    /**
     * Show the result of the request to send the database.
     *
     * @param success 'True' if the file was uploaded to the server, otherwise 'false'.
     * @param message Message of the response.
     */
    private void onRequestSendDatabaseResult(boolean success, String message) {
        progressAction.setVisibility(View.GONE);
        buttonClose.setVisibility(View.VISIBLE);

        // Message order: success first, then a null text shows try-again, an empty text shows
        // attention_03, and any other server text is shown as is.
        if (success) {
            textMessage.setText(R.string.de4_message_uploaded);
        } else if (message == null) {
            textMessage.setText(R.string.message_try_again);
        } else {
            if (message.isEmpty()) {
                textMessage.setText(R.string.de4_message_attention_03);
            } else {
                textMessage.setText(message);
            }
        }
    }

    /**
     * Result of the request to send the database.
     *
     * @param success 'True' if the file was uploaded to the server, otherwise 'false'.
     * @param message Message of the response.
     */
    private void onRequestSendDatabaseCallback(boolean success, String message) {
        Log.i(TAG, "requestSendDatabase(): response");
        Log.i(TAG, "success: " + success);
        Log.i(TAG, "message: " + message);

        // The migration date is stored before the isFinishing check, so it is saved on every
        // reply, successful or not, even while the activity is closing.
        preferences.edit().putString("date_migration_de4", functions.getDate()).apply();

        if (isFinishing()) return;
        // Posting to the main looper keeps the view updates on the UI thread; the result is shown
        // 300 ms after the reply.
        new Handler(getMainLooper()).postDelayed(() -> invokeRequestSendDatabaseResult(this, success, message), 300);
    }

    /**
     * Show dialog in progress/loading.
     *
     * @param email Email of the user.
     */
    private void showDialogProgress(String email) {
        // Create the dialog and show it
        ImageView imageLogo;
        TextView textTitle, textEmail;

        dlgProgress = new Dialog(this);
        dlgProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgProgress.setContentView(R.layout.dialog_connection);
        dlgProgress.setCancelable(true);
        dlgProgress.show();

        imageLogo = dlgProgress.findViewById(R.id.imageLogo);
        textTitle = dlgProgress.findViewById(R.id.textTitle);
        textEmail = dlgProgress.findViewById(R.id.textEmail);
        imageLogo.setImageResource(R.drawable.daily_expenses_4_icon);
        textTitle.setText(R.string.daily_expenses_4);
        textEmail.setText(email);
        progressAction = dlgProgress.findViewById(R.id.progressAction);
        textMessage = dlgProgress.findViewById(R.id.textMessage);
        dlgProgress.findViewById(R.id.textFileName).setVisibility(View.GONE);

        // Same 3000 threshold as showMessageAlert; keep them equal. With 3500 movements the text
        // is attention_01, " 3500", a blank line, then attention_02.
        if (countMovements >= 3000) {
            String message = getString(R.string.de4_message_attention_01)
                    + " " + countMovements + "\n\n" + getString(R.string.de4_message_attention_02);
            textMessage.setText(message);
        } else {
            textMessage.setText(R.string.message_progress_05);
        }

        buttonClose = dlgProgress.findViewById(R.id.buttonClose);
        // Close stays hidden while the request runs; showMessageFinal and
        // onRequestSendDatabaseResult reveal it.
        buttonClose.setVisibility(View.GONE);
        buttonClose.setOnClickListener(v -> onProgressCloseClick(v));
    }

    /**
     * When the close button in the progress dialog is clicked.
     *
     * @param v View that was clicked.
     */
    private void onProgressCloseClick(View v) {
        // Closing the progress dialog always tries to open the other app, whatever the result was.
        dlgProgress.dismiss();
        openDailyExpenses4();
    }

    /**
     * Show alert dialog.
     */
    private void showMessageAlert() {
        String message;
        Dialog dialog;
        View buttonOk;
        TextView textMessage01, textMessage02;

        if (countMovements >= 3000) {
            message = this.getString(R.string.de4_message_attention_01) + " " + countMovements;
            dialog = customDialog.buildDialog(R.layout.dialog_attention, false);
            textMessage01 = customDialog.setTextDialog(R.id.textLine1);
            textMessage02 = customDialog.setTextDialog(R.id.textLine2);
            buttonOk = customDialog.setButtonDialog(R.id.buttonOk);
            textMessage01.setText(message);
            textMessage02.setText(R.string.de4_message_attention_02);
            buttonOk.setOnClickListener(v -> invokeDismissDialog(dialog, v));
        }
    }

    /**
     * Show the final message (when the database file was uploaded or a failure occurred).
     *
     * @param message Message to show in the dialog.
     */
    private void showMessageFinal(String message) {
        progressAction.setVisibility(View.GONE);
        textMessage.setText(message);
        buttonClose.setVisibility(View.VISIBLE);
    }

    /**
     * Open the Daily Expenses 4 activity and close this one.
     */
    private void startActivityDelayed() {
        Intent intent = new Intent(this, ActivityDailyExpenses4.class);
        // If ActivityDailyExpenses4 is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

        // Close current activity
        finish();
    }

    /**
     * Open the Daily Expenses 4 application.
     */
    private void openDailyExpenses4() {
        Log.i(TAG, "openDailyExpenses4()");

        // Skipped while closing, so a late close click launches nothing.
        if (isFinishing()) return;

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(DE4,DE4 + ".ActivitySplash"));
            // The splash screen of the other app receives from_database_exported=true and the type
            // text/plain.
            intent.putExtra("from_database_exported", true);
            intent.setType("text/plain");
            startActivity(intent); // Start another app

            // Open the Daily Expenses 4 activity after a delay
            startActivityDailyExpenses4();

        } catch (ActivityNotFoundException e) {
            // When the other app is not installed the launch throws here,
            // startActivityDailyExpenses4 is never reached and this activity stays open.
            Log.e(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * Open the Daily Expenses 4 activity after a delay.
     */
    private void startActivityDailyExpenses4() {
        // Waits 1000 ms after launching the other app, then opens ActivityDailyExpenses4 and
        // finishes this activity.
        //start activity of DE4
        new Handler(getMainLooper()).postDelayed(() -> invokeStartActivityDelayed(this), 1000);
    }

}
