/*
 * Robolectric tests for ActivityDropboxSettings that read the shared preferences from Functions to
 * see what each control stored. Enabling stores its settings and starts ActivityDropboxAuth, which
 * hands over to the Dropbox SDK's AuthActivity. Disabling clears the stored token. The chosen
 * folder is saved, and the next opening restores it.
 */
package mic.app.gastosdiarios_clasico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.dropbox.core.android.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.dropbox.ActivityDropboxAuth;
import mic.app.gastosdiarios_clasico.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class ActivityDropboxSettingsTest {

    /**
     * The preferences are read through Functions so the test sees the same file the screen writes;
     * Robolectric resets them between tests, so no value carries over.
     */
    private final SharedPreferences preferences = new Functions(RuntimeEnvironment.getApplication()).getSharedPreferences();

    @Test
    public void enableStoresSettingsAndOpensDropboxSignIn() {
        ActivityDropboxSettings activity = Robolectric.buildActivity(ActivityDropboxSettings.class).setup().get();
        activity.findViewById(R.id.textEnabled).performClick();
        // The defaults differ from the expected values, so a key the screen never wrote fails the
        // check.
        assertEquals(1, preferences.getInt("dropbox", 0));
        assertEquals(2, preferences.getInt("dropbox_action", 0));
        assertTrue(preferences.getBoolean("dropbox_show_message", false));
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDropboxAuth.class.getName(), auth.getComponent().getClassName());

        // The sign-in screen starts Dropbox's OAuth and closes when it comes back without a credential.
        ActivityController<ActivityDropboxAuth> controller = Robolectric.buildActivity(ActivityDropboxAuth.class, auth).setup();
        Intent oauth = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), oauth.getComponent().getClassName());
        // Pausing and resuming imitates the return from the OAuth page; with no credential to
        // collect, the screen finishes and stores no ACCESS_KEY.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertFalse(preferences.contains("ACCESS_KEY"));
    }

    @Test
    public void disableRemovesTheDropboxToken() {
        // A token and an enabled flag are stored first so the click has something to remove.
        preferences.edit().putInt("dropbox", 1).putString("ACCESS_KEY", "token").commit();
        ActivityDropboxSettings activity = Robolectric.buildActivity(ActivityDropboxSettings.class).setup().get();
        activity.findViewById(R.id.textDisabled).performClick();
        // With a default of 1, a missing key would fail here, so the click must store 0.
        assertEquals(0, preferences.getInt("dropbox", 1));
        assertFalse(preferences.contains("ACCESS_KEY"));
    }

    @Test
    public void folderChoiceIsKept() {
        ActivityDropboxSettings activity = Robolectric.buildActivity(ActivityDropboxSettings.class).setup().get();
        RadioGroup radioDropbox = activity.findViewById(R.id.radioDropbox);
        // With no stored choice, the V2 folder is checked.
        assertEquals(R.id.radioFolderV2, radioDropbox.getCheckedRadioButtonId());
        activity.findViewById(R.id.radioFolderIOS).performClick();
        // The iOS folder is stored as position 3, together with its display name from
        // app_folder_ios.
        assertEquals(3, preferences.getInt("dropbox_folder_position", 0));
        assertEquals(activity.getString(R.string.app_folder_ios), preferences.getString("dropbox_folder_name", ""));

        // A second screen built from scratch must restore the choice from preferences.
        activity = Robolectric.buildActivity(ActivityDropboxSettings.class).setup().get();
        radioDropbox = activity.findViewById(R.id.radioDropbox);
        assertEquals(R.id.radioFolderIOS, radioDropbox.getCheckedRadioButtonId());
    }
}
