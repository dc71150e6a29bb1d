/*
 * Drives the database screen of ActivityDatabase through its server and Drive buttons. The server
 * test calls StandIn.start and StandIn.online before the activity opens, so the stored server URL
 * and the internet capability are already in place for the request checks. Server requests answer
 * on other threads, so the test waits with StandIn's polling helpers. The Drive buttons only
 * record an intent for DriveV3, so their results can be read right away.
 */
package mic.app.gastosdiarios_clasico.fragments;

import static mic.app.gastosdiarios_clasico.server.StandIn.await;
import static mic.app.gastosdiarios_clasico.server.StandIn.awaitText;
import static mic.app.gastosdiarios_clasico.server.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityDatabase;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.google.DriveV3;
import mic.app.gastosdiarios_clasico.server.StandIn;
import mic.app.gastosdiarios_clasico.utils.Functions;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentDatabaseTest {

    private static ActivityDatabase open() {
        // setup runs the full create, start and resume lifecycle, so the buttons can be clicked at
        // once.
        return Robolectric.buildActivity(ActivityDatabase.class).setup().get();
    }

    /** Opens the server's backup list and waits for its dialog. */
    private static Dialog backupList(ActivityDatabase activity) throws InterruptedException {
        activity.findViewById(R.id.buttonServerRestore).performClick();
        // The list arrives on another thread, so the test polls until the newest dialog contains
        // the list view, rather than taking whichever dialog happens to be showing.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listBackups) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverBackupIsUploadedListedRestoredAndDeleted() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.online();
        ActivityDatabase activity = open();
        // A backup email is stored before the first server request is made.
        new Functions(activity).getSharedPreferences().edit().putString("backup_email", "user@example.com").commit();
        Database database = new Database(activity);
        database.insertMovement("Cash", 5, "-", "Food", "", "2024-01-01");
        // The movement count is taken after the first insert, so it is the count the saved backup
        // should bring back.
        int movements = database.getCount("table_movements", "rows");

        activity.findViewById(R.id.buttonServerBackup).performClick();
        awaitText(R.id.textMessage, activity.getString(R.string.message_saved_backup));
        // This movement is added after the backup, so a working restore brings the count back down
        // to the saved value.
        database.insertMovement("Cash", 7, "-", "Food", "", "2024-01-02");

        ((ListView) backupList(activity).findViewById(R.id.listBackups)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        awaitText(R.id.textMessage, activity.getString(R.string.message_information_02));
        // A fresh Database reads the file that the restore wrote.
        assertEquals(movements, new Database(activity).getCount("table_movements", "rows"));

        backupList(activity).findViewById(R.id.buttonDeleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        awaitText(R.id.textMessage, activity.getString(R.string.message_deleted_backups));
        activity.findViewById(R.id.buttonServerRestore).performClick();
        // With every backup deleted, asking for the list again ends in this message instead of the
        // list dialog.
        awaitText(R.id.textMessage, activity.getString(R.string.message_dropbox_05));
        server.stop();
    }

    @Test
    public void offlineTheServerBackupSaysSo() {
        ActivityDatabase activity = open();
        activity.findViewById(R.id.buttonServerBackup).performClick();
        assertEquals(activity.getString(R.string.message_not_network), text(R.id.textLine1));
    }

    @Test
    public void driveButtonsStartDriveWithTheDatabase() {
        ActivityDatabase activity = open();
        activity.findViewById(R.id.buttonDriveBackup).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriveV3.class.getName(), intent.getComponent().getClassName());
        // The default of 9 keeps a missing extra from passing as 0; the backup button sends action
        // 0.
        assertEquals(0, intent.getIntExtra("drive_action", 9));
        assertEquals("database.sqlite", intent.getStringExtra("file_drive"));
        // The manual Drive backup points at the live database file itself, not at a copy.
        assertEquals(activity.getDatabasePath("database").getPath(), intent.getStringExtra("file_path"));
        activity.findViewById(R.id.buttonDriveRestore).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("drive_action", 9));
    }
}
