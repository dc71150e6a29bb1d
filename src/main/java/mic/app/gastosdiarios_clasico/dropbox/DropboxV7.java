/*
 * Reads the Dropbox token stored under ACCESS_KEY, asks the Dropbox API for the current account on
 * a background thread, and shows either the account's email or the exception text on the
 * dialog_connection layout. The email moves from the worker thread to the main thread through the
 * email field, which is set before the DispatchRunnable is posted.
 */
package mic.app.gastosdiarios_clasico.dropbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.Functions;

import unnamed.DispatchRunnable;

/**
 * Shows the e-mail of the Dropbox account whose token is stored under "ACCESS_KEY", or the error.
 */
public class DropboxV7 extends ComponentActivity {

    private String email;

    /**
     * Static forwarder run by DispatchRunnable (case 25) on the main thread.
     */
    public static void updateTextView(DropboxV7 activity, TextView textView) {
        textView.setText(activity.email);
        activity.findViewById(R.id.progressAction).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_connection);
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.title_dropbox);
        TextView textEmail = findViewById(R.id.textEmail);
        TextView textMessage = findViewById(R.id.textMessage);
        findViewById(R.id.buttonClose).setOnClickListener(v -> finish());

        // A missing key gives an empty token, which is still passed to the client.
        String token = new Functions(this).getSharedPreferences().getString("ACCESS_KEY", "");
        DbxRequestConfig config = new DbxRequestConfig(getString(R.string.app_name));
        new Thread(() -> {
            try {
                // A network call, so it runs on the worker thread; Android does not allow network
                // access on the main thread.
                email = new DbxClientV2(config, token).users().getCurrentAccount().getEmail();
                runOnUiThread(new DispatchRunnable(25, this, textEmail));
            } catch (Exception e) {
                runOnUiThread(() -> {
                    // Any exception, from the network or the token, shows its toString and stops
                    // the progress bar. The close button works in both outcomes.
                    textMessage.setText(e.toString());
                    findViewById(R.id.progressAction).setVisibility(View.GONE);
                });
            }
        }).start();
    }
}
