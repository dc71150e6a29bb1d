/*
 * Guides the user through four steps for moving to another app whose package id is DE4. The step
 * buttons open its store page, launch it if it is installed, show a sign-out notice, and start the
 * upload through ActivityDailyExpenses4Login. tryToSend opens that login only when the date stored
 * under date_migration_de4 differs from today's date from Functions; otherwise it shows an
 * already-uploaded dialog. customDialog and functions are created in onCreate, before any listener
 * can use them.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Functions;

public class ActivityDailyExpenses4 extends ComponentActivity {

    private Functions functions;
    private CustomDialog customDialog;
    private static final String TAG = "DAILY_EXPENSES_4";
    private static final String DE4 = "com.encodemx.gastosdiarios4";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_expenses_4);
        EdgeToEdgeInsets.applyFullScreenContent(findViewById(R.id.layoutMain));

        customDialog = new CustomDialog(this);
        functions = new Functions(this);

        BackNavigation.register(this, this::closeActivity);

        TextView textVersion = findViewById(R.id.textVersion);
        View imageBack = findViewById(R.id.imageBack);

        View buttonStep01 = findViewById(R.id.buttonStep01);
        View buttonStep02 = findViewById(R.id.buttonStep02);
        View buttonStep03 = findViewById(R.id.buttonStep03);
        View buttonStep04 = findViewById(R.id.buttonStep04);

        // The label reads the database_version string, a space, then the app version reported by
        // Functions.
        String version = getString(R.string.database_version) + " " + functions.getAppVersion();
        textVersion.setText(version);

        imageBack.setOnClickListener(this::onBackClick);

        buttonStep01.setOnClickListener(this::onGooglePlayClick);
        buttonStep02.setOnClickListener(this::onOpenAppClick);
        buttonStep03.setOnClickListener(this::onSignOutClick);
        buttonStep04.setOnClickListener(this::onSendClick);
    }

    public static void requestClose(ActivityDailyExpenses4 activity) {
        activity.closeActivity();
    }

    /**
     * This is the single exit path shared by the back image, system back and requestClose.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void openDailyExpenses4() {
        Log.i(TAG, "openDailyExpenses4()");
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry; the else branch reports this with an attention dialog.
            final Intent intent = getPackageManager().getLaunchIntentForPackage(DE4);
            if (intent != null) {
                intent.setType("text/plain");
                startActivity(intent);
            } else {
                customDialog.showDialog(R.string.de4_message_error_01,"",R.layout.dialog_attention);
                Log.i(TAG,"Package not found: " + DE4);
            }
        } catch (ActivityNotFoundException anfe){
            Log.e(TAG,"error: " + anfe.getMessage());
        }
    }

    private void openGooglePlay() {
        try {
            // The market: URI opens a store app directly. The http address below is used when no
            // app handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DE4)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + DE4)));
        }
    }

    private void showDialogSignOut() {
        // The dialog comes from CustomDialog with true as its second argument. The close button
        // only dismisses the dialog; no sign-out happens in this class.
        Dialog dialogSignOut = customDialog.buildDialog(R.layout.dialog_message_logout,true);
        Button buttonClose = customDialog.setButtonDialog(R.id.buttonClose);
        buttonClose.setOnClickListener(v -> dialogSignOut.dismiss());
    }

    private void startActivityLogin() {
        startActivity(new Intent(this, ActivityDailyExpenses4Login.class));
        // left_in/left_out slide forward, the opposite of the right_in/right_out used when
        // closing.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void tryToSend() {
        String dateMigration = functions.getSharedPreferences().getString("date_migration_de4","");
        String dateToday = functions.getDate();   // Fecha actual

        Log.i(TAG,"dateToday: " + dateToday);
        Log.i(TAG,"dateMigration: " + dateMigration);

        // The dates are compared as plain strings, so a match needs the stored value in exactly
        // the format getDate returns. For example, if the stored value equals today's getDate
        // string, the de4_message_uploaded dialog with the try-tomorrow text appears instead of
        // the login.
        if (!dateToday.equals(dateMigration)) {
            startActivityLogin();
        } else {
            String msgTryTomorrow = getString(R.string.de4_message_try_tomorrow);
            customDialog.showDialog(R.string.de4_message_uploaded,msgTryTomorrow,R.layout.dialog_information);
        }
    }

    private void onBackClick(View v) {
        closeActivity();
    }

    private void onOpenAppClick(View v) {
        openDailyExpenses4();
    }

    private void onSignOutClick(View v) {
        showDialogSignOut();
    }

    private void onGooglePlayClick(View v) {
        openGooglePlay();
    }

    private void onSendClick(View v) {
        tryToSend();
    }

}
