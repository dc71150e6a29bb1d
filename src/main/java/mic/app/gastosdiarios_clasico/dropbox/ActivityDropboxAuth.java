package mic.app.gastosdiarios_clasico.dropbox;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.Functions;

/**
 * Signs in to Dropbox (OAuth with PKCE). A returned credential's token is stored under "ACCESS_KEY"
 * and DropboxV7 opens; without one the activity just closes.
 */
public class ActivityDropboxAuth extends ComponentActivity {

    private boolean isAuthStarted = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the sign-in; the next one is the return from it.
        if (!isAuthStarted) {
            isAuthStarted = true;
            Auth.startOAuth2PKCE(this, getString(R.string.dropbox_app_key), new DbxRequestConfig(getString(R.string.app_name)));
            return;
        }
        DbxCredential credential = Auth.getDbxCredential();
        if (credential != null) {
            new Functions(this).getSharedPreferences().edit().putString("ACCESS_KEY", credential.getAccessToken()).apply();
            startActivity(new Intent(this, DropboxV7.class));
        }
        finish();
    }
}
