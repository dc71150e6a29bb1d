package mic.app.gastosdiarios_clasico.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mic.app.gastosdiarios_clasico.google.DriveV3;
import mic.app.gastosdiarios_clasico.server.Services;
import mic.app.gastosdiarios_clasico.utils.Functions;
import unnamed.KeyCodecDispatcher;

/**
 * Database file copies, backup dates and the automatic Drive backup.
 */
public class BackupManager {

    private static final String TAG = "BACKUP_MANAGER";
    /** Backup type of the automatic Drive backup, as DriveV3 saves it. */
    public static final int TYPE_DRIVE = 2;

    // The application context, for onBackupFinished, which is static.
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private final Context context;
    private final Functions functions;
    private final SharedPreferences preferences;

    public BackupManager(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        functions = new Functions(context);
        preferences = functions.getSharedPreferences();
    }

    public File getFileDatabase() {
        return context.getDatabasePath("database");
    }

    /**
     * A file of that name in the cache folder.
     */
    public File getFileContainer(String fileName) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * Copies the file over the target (its folder is made if missing); false when it fails.
     */
    public boolean copyFile(File from, File to) {
        File folder = to.getParentFile();
        if (folder != null)
            folder.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
            return true;
        } catch (IOException e) {
            Log.i(TAG, "copyFile(): " + e.getMessage());
            return false;
        }
    }

    /**
     * Stores today as the date of the last backup of that type.
     */
    public void saveBackupDate(int type) {
        preferences.edit().putString("backup_date_" + type, functions.getDate()).apply();
    }

    public void updateAccountSelectionAfterRestore() {
        new Database(context).selectFirstAccountIfNone();
    }

    /**
     * When a backup email is set and no Drive backup was made today, copies the database to
     * database_yyyy-MM-dd.sqlite in the cache folder and reports whether the copy matches.
     */
    public void startAutomaticBackup() {
        String today = functions.getDate();
        if (preferences.getString("backup_email", "").isEmpty()
                || today.equals(preferences.getString("backup_date_" + TYPE_DRIVE, "")))
            return;
        File database = getFileDatabase();
        File backup = getFileContainer("database_" + today + ".sqlite");
        boolean match = copyFile(database, backup) && backup.length() == database.length();
        Services.OnFinished onFinished = new KeyCodecDispatcher(0);
        onFinished.onFinish(match, backup.getPath());
    }

    /**
     * Uploads a matching copy with DriveV3 (automatic action); a copy that does not match is
     * deleted.
     */
    public static void onBackupFinished(String backupPath, boolean match) {
        File backup = new File(backupPath);
        if (!match) {
            backup.delete();
            return;
        }
        Intent intent = new Intent(appContext, DriveV3.class);
        intent.putExtra("drive_action", 3);
        intent.putExtra("file_drive", backup.getName());
        intent.putExtra("file_path", backupPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
