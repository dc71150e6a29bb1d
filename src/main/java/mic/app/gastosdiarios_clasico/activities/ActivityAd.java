/*
 * Shows a promotion screen with a store button, a back image and a checkbox for turning the
 * promotion off. The store button opens a fixed web address through an ACTION_VIEW intent. If no
 * app can handle that intent, a toast is shown instead. The back image, the system back action and
 * requestClose all lead to closeActivity.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.google.SetAnalytics;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.Functions;

import unnamed.PreferenceHelper;

public class ActivityAd extends ComponentActivity {

    private SharedPreferences preferences;
    private static final String TAG = "IOS_ADD_ACTIVITY";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // Kept in a field because onCancelAdChecked writes to it on every checkbox toggle.
        preferences = new Functions(this).getSharedPreferences();

        // closeActivity is registered as the back handler, so system back gets the same exit
        // animation as the back image.
        BackNavigation.register(this, this::closeActivity);

        ImageView imageBack = findViewById(R.id.imageBack);
        Button buttonAppStore = findViewById(R.id.buttonAppStore);
        CheckBox checkCancelAd = findViewById(R.id.checkCancelAd);

        buttonAppStore.setOnClickListener(this::onAppStoreClick);
        imageBack.setOnClickListener(this::onImageBackClick);
        checkCancelAd.setOnCheckedChangeListener(this::onCancelAdChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new instance is built on every resume, so this runs each time the screen returns to
        // the foreground; the instance is not kept.
        new SetAnalytics(this);
    }

    public static void requestClose(ActivityAd activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        finish();
        // Called after finish so that the right-slide transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void openLink() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.apple.com/us/app/daily-expenses-finance/id1414523287")));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this,R.string.message_attention_35,Toast.LENGTH_LONG).show();
            Log.i(TAG,"Error: " + anfe.getMessage());
        }
    }

    /**
     * Each toggle is stored at once under cancel_ios_ad; this class only writes the flag and never
     * reads it.
     */
    private void onCancelAdChecked(CompoundButton buttonView, boolean isChecked) {
        PreferenceHelper.saveBoolean(preferences,"cancel_ios_ad",isChecked);
    }

    private void onAppStoreClick(View v) {
        openLink();
    }

    private void onImageBackClick(View v) {
        closeActivity();
    }
}
