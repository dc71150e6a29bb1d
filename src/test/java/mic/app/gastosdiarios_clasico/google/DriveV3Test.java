/*
 * Follows both routes that lead into DriveV3, the Drive backup button and the daily backup started
 * by the main screen. Each test captures the intent that was recorded, then launches DriveV3 with
 * that intent. The first test also cancels the Google sign-in to check the error shown; both check
 * that DriveV3 asks for sign-in with REQUEST_CODE_SIGN_IN.
 */
package mic.app.gastosdiarios_clasico.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityDatabase;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class DriveV3Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void driveBackupAsksForGoogleSignInAndShowsCancel() {
        ActivityDatabase activity = Robolectric.buildActivity(ActivityDatabase.class).setup().get();
        activity.findViewById(R.id.buttonDriveBackup).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriveV3.class.getName(), intent.getComponent().getClassName());
        // A default of 9 keeps a missing extra from matching a real action constant.
        assertEquals(DriveV3.UPLOAD_FILE, intent.getIntExtra("drive_action", 9));
        assertEquals("database.sqlite", intent.getStringExtra("file_drive"));
        assertEquals(app.getDatabasePath("database").getPath(), intent.getStringExtra("file_path"));

        // The recorded intent is only captured, never run, so it is fed to Robolectric here to
        // start DriveV3 with the same extras.
        DriveV3 drive = Robolectric.buildActivity(DriveV3.class, intent).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(drive).getNextStartedActivityForResult();
        assertEquals(DriveV3.REQUEST_CODE_SIGN_IN, signIn.requestCode);
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The cancelled result reaches DriveV3's result handling, which shows the authentication
        // error and makes the close button visible.
        shadowOf(drive).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        TextView textMessage = drive.findViewById(R.id.textMessage);
        assertEquals(drive.getString(R.string.message_authentication_error), textMessage.getText().toString());
        assertEquals(View.VISIBLE, drive.findViewById(R.id.buttonClose).getVisibility());
    }

    @Test
    public void mainScreenHandsTheDailyBackupToDrive() {
        // The database is created first so that the automatic backup has a file to copy.
        new Database(app).getWritableDatabase();
        Functions functions = new Functions(app);
        // Storing a backup email is what makes the daily backup due when the main screen starts.
        functions.getSharedPreferences().edit().putString("backup_email", "user@example.com").commit();
        Robolectric.buildActivity(ActivityMain.class).setup();
        // The start is read from the application's shadow, not the activity's, because the backup
        // is launched through the application context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveV3.class.getName(), intent.getComponent().getClassName());
        assertEquals(DriveV3.UPLOAD_AUTOMATIC_BACKUP, intent.getIntExtra("drive_action", 9));
        assertEquals("database_" + functions.getDate() + ".sqlite", intent.getStringExtra("file_drive"));

        DriveV3 drive = Robolectric.buildActivity(DriveV3.class, intent).setup().get();
        assertEquals(DriveV3.REQUEST_CODE_SIGN_IN, shadowOf(drive).getNextStartedActivityForResult().requestCode);
    }
}
