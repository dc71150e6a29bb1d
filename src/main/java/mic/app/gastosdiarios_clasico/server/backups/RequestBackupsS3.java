/*
 * Calls the server's backup endpoints through the helpers of Services. Each call runs its HTTP
 * work on a background thread and answers its callback on the main thread, using the JSON's "ok"
 * and "message", or the error text when no answer came. The e-mail is read once in the
 * constructor, so a later change to "backup_email" needs a new instance. A restore takes three
 * steps: getList gives the names, getPublicUrl turns a name into a URL, and download fetches that
 * URL and copies it over the database.
 */
package mic.app.gastosdiarios_clasico.server.backups;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios_clasico.files.BackupManager;
import mic.app.gastosdiarios_clasico.models.ModelFileBackup;
import mic.app.gastosdiarios_clasico.server.Services;
import mic.app.gastosdiarios_clasico.utils.Functions;

/**
 * Requests of the server backups of the user of the setting "backup_email": the user, the uploads,
 * their list and public URLs, the download that restores one, and the deletion of all.
 */
public class RequestBackupsS3 extends Services {

    public interface SearchUserCallback {
        void onResult(boolean success, String message, boolean userExists);
    }

    public interface ListCallback {
        void onResult(boolean success, String message, List<ModelFileBackup> backups);
    }

    private final Context context;
    private final String email;

    public RequestBackupsS3(Context context) {
        this.context = context;
        // Without the setting this is "", and every request is then sent with an empty e-mail.
        email = new Functions(context).getSharedPreferences().getString("backup_email", "");
    }

    public void searchUser(SearchUserCallback callback) {
        // userExists is false whenever no answer came, because json is then null.
        async(() -> post(url(context, "backups/search_user"), "email", email), (json, error) ->
                callback.onResult(ok(json), message(json, error), json != null && json.optBoolean("exists")));
    }

    public void insertUser(OnResult callback) {
        request(context, callback, "backups/insert_user", "email", email);
    }

    public void upload(File file, OnResult callback) {
        // The body is the raw file read fully into memory, so the e-mail travels URL-encoded in
        // the query string instead.
        async(() -> send(url(context, "backups/upload?email=" + encode(email)), read(file),
                "application/octet-stream"), (json, error) -> callback.onResult(ok(json), message(json, error)));
    }

    public void getList(ListCallback callback) {
        async(() -> post(url(context, "backups/list"), "email", email), (json, error) -> {
            // The list is always non-null: it stays empty on failure or when the answer has no
            // "backups" array.
            List<ModelFileBackup> backups = new ArrayList<>();
            JSONArray array = json == null ? null : json.optJSONArray("backups");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject backup = array.optJSONObject(i);
                // optString gives "" for a missing key, so an entry without "id", "name" or "date"
                // still yields an object.
                backups.add(new ModelFileBackup(backup.optString("id"), backup.optString("name"),
                        backup.optString("date")));
            }
            callback.onResult(ok(json), message(json, error), backups);
        });
    }

    /** On success the message is the public URL. */
    public void getPublicUrl(String fileName, OnResult callback) {
        // On success the message is the "url" field; on failure it is the usual message or error
        // text.
        async(() -> post(url(context, "backups/public_url"), "email", email, "file", fileName), (json, error) ->
                callback.onResult(ok(json), ok(json) ? json.optString("url") : message(json, error)));
    }

    /**
     * Downloads the file at the public URL into the cache folder and restores it over the database.
     */
    public void download(String fileName, String publicUrl, OnResult callback) {
        // The whole download and restore runs on the background thread, and any exception thrown
        // here becomes the callback's error text.
        async(() -> {
            BackupManager backupManager = new BackupManager(context);
            File file = backupManager.getFileContainer(fileName);
            // The output stream opens before the download runs, so a failed download still leaves
            // the file created and empty.
            try (OutputStream out = new FileOutputStream(file)) {
                // A null body and type make http send a plain GET with no body; a non-2xx answer
                // throws here.
                out.write(http("GET", publicUrl, null, null));
            }
            // A false result from copyFile becomes an exception so that the callback reports
            // failure.
            if (!backupManager.copyFile(file, backupManager.getFileDatabase()))
                throw new IOException("The backup could not be restored.");
            // Runs only after the copy succeeded.
            backupManager.updateAccountSelectionAfterRestore();
            // A local {"ok": true} makes ok() report success and makes message() give "" from
            // optString.
            return new JSONObject().put("ok", true);
        }, (json, error) -> callback.onResult(ok(json), message(json, error)));
    }

    public void deleteAll(OnResult callback) {
        request(context, callback, "backups/delete_all", "email", email);
    }
}
