/*
 * Robolectric tests of BackupManager covering three jobs: copying a file, fixing which account is
 * selected after a restore, and the once-a-day automatic backup that hands a dated copy of the
 * database to DriveV3. Every test builds its own BackupManager or Database on the shared
 * application, and the automatic-backup test depends on its calls running in order, because each
 * step changes the saved preferences that the next step reads.
 */
package mic.app.gastosdiarios_clasico.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import mic.app.gastosdiarios_clasico.google.DriveV3;
import mic.app.gastosdiarios_clasico.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copyFileCopiesAndReportsFailure() throws Exception {
        BackupManager backupManager = new BackupManager(app);
        File from = backupManager.getFileContainer("from.sqlite");
        Files.write(from.toPath(), new byte[]{1, 2, 3});
        // The "new" subfolder is never created here, so the success asserted next depends on
        // copyFile making the parent folder of the destination itself.
        File to = new File(app.getFilesDir(), "new/to.sqlite");
        assertTrue(backupManager.copyFile(from, to));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(to.toPath()));
        // A source file that does not exist gives false instead of an exception, which is the
        // failure report the test name refers to.
        assertFalse(backupManager.copyFile(new File(app.getCacheDir(), "missing"), to));
    }

    @Test
    public void restoreSelectsFirstAccountOnlyWhenNoneIsSelected() {
        Database database = new Database(app);
        ContentValues values = new ContentValues();
        values.put("selected", 0);
        // Passing a null where clause clears the selected flag on every account row, so the
        // restore finds no selection at all.
        database.getWritableDatabase().update("table_accounts", values, null, null);
        new BackupManager(app).updateAccountSelectionAfterRestore();
        assertEquals(List.of("Cash"), database.getSelectedAccountNames());

        // The ContentValues still holds selected = 0 from above, and the next put replaces it, so
        // the inserted Bank row is selected.
        values.put("account_name", "Bank");
        values.put("selected", 1);
        database.getWritableDatabase().insert("table_accounts", null, values);
        values.clear();
        values.put("selected", 0);
        database.getWritableDatabase().update("table_accounts", values, "account_name = ?", new String[]{"Cash"});
        // Bank is already selected at this point, so the restore must leave the selection alone;
        // only Bank stays selected, and the first account, Cash, is not picked again.
        new BackupManager(app).updateAccountSelectionAfterRestore();
        assertEquals(List.of("Bank"), database.getSelectedAccountNames());
    }

    @Test
    public void automaticBackupCopiesOncePerDayAndStartsDrive() {
        // Opening a writable database creates the database file, so the automatic backup has
        // something to copy and to compare lengths with.
        new Database(app).getWritableDatabase();
        BackupManager backupManager = new BackupManager(app);
        backupManager.startAutomaticBackup();
        // Until a backup email is stored in the preferences, startAutomaticBackup starts no
        // activity.
        assertNull("no backup email: not due", shadowOf(app).getNextStartedActivity());

        new Functions(app).getSharedPreferences().edit().putString("backup_email", "a@b.c").commit();
        backupManager.startAutomaticBackup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // For example, the expected name is the prefix "database_" (9 characters), the value of
        // Functions.getDate, and ".sqlite" (7 characters). With the total of 26 asserted below,
        // the date part must be 10 characters long.
        String name = "database_" + new Functions(app).getDate() + ".sqlite";
        assertEquals(DriveV3.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("drive_action", 0));
        assertEquals(name, intent.getStringExtra("file_drive"));
        File backup = new File(intent.getStringExtra("file_path"));
        assertEquals(26, name.length());
        // The copy named by file_path has the same length as the live database file, which shows
        // it is a full copy and not a partial one.
        assertEquals(backupManager.getFileDatabase().length(), backup.length());

        backupManager.saveBackupDate(2);
        backupManager.startAutomaticBackup();
        // Once a backup date has been saved, calling startAutomaticBackup again on the same day
        // starts nothing.
        assertNull("backed up today: not due", shadowOf(app).getNextStartedActivity());

        // When onBackupFinished is called with false, it deletes the local dated copy and starts
        // no further activity.
        BackupManager.onBackupFinished(backup.getPath(), false);
        assertFalse(backup.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
