/*
 * Shows one download button that sends the user to the app's store entry, built from
 * Functions.getPackageApp. The market: scheme is tried first. If no app handles that scheme, the
 * same path is opened as an http Play Store address. Analytics are set up again on each resume.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.google.SetAnalytics;
import mic.app.gastosdiarios_clasico.utils.Functions;

public class ActivityAppCorrupted extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_corrupted);

        Functions functions = new Functions(this);
        Button buttonDownload = findViewById(R.id.buttonDownload);
        buttonDownload.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + functions.getPackageApp())));
            } catch (ActivityNotFoundException anfe) {
                // Fallback for devices where no app is registered for the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + functions.getPackageApp())));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        new SetAnalytics(this);
    }
}
