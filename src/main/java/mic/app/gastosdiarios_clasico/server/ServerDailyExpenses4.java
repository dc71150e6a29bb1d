package mic.app.gastosdiarios_clasico.server;

import android.content.Context;

import mic.app.gastosdiarios_clasico.files.BackupManager;

/**
 * Requests of the move to Daily Expenses 4: look the user up on its server, then send the database.
 */
public class ServerDailyExpenses4 extends Services {

    public interface SearchUserCallback {
        void onResult(boolean success, boolean found, String message, int dateStart, int dateEnd);
    }

    /** message: the server's text, or null when the server could not be reached. */
    public interface SendDatabaseCallback extends OnResult {
    }

    private final Context context;

    public ServerDailyExpenses4(Context context) {
        this.context = context;
    }

    /**
     * @param service 0 e-mail and password, 1 Google (empty password).
     */
    public void requestSearchUser(String email, String password, int service, SearchUserCallback callback) {
        async(() -> post(url(context, "de4/search_user"), "email", email, "password", password,
                "service", String.valueOf(service)), (json, error) -> callback.onResult(ok(json),
                json != null && json.optBoolean("found"), message(json, error),
                json == null ? 0 : json.optInt("date_start"), json == null ? 0 : json.optInt("date_end")));
    }

    public void requestSendDatabase(String email, int dateStart, int dateEnd, SendDatabaseCallback callback) {
        async(() -> send(url(context, "de4/database?email=" + encode(email) + "&date_start=" + dateStart
                        + "&date_end=" + dateEnd), read(new BackupManager(context).getFileDatabase()),
                "application/octet-stream"), (json, error) -> callback.onResult(ok(json), json == null ? null : json.optString("message")));
    }
}
