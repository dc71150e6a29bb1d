package mic.app.gastosdiarios_clasico.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.Functions;

/**
 * Base of the server requests: JSON over HTTP to the base URL of the setting "server_url" (or the
 * string server_url), run on a background thread, answered on the main thread.
 */
public class Services {

    public interface OnProcessEnd {
        void onEnd();
    }

    public interface OnFinished {
        void onFinish(boolean match, String backupPath);
    }

    /** success, and the server's message or the error text. */
    public interface OnResult {
        void onResult(boolean success, String message);
    }

    /** Work of a request, run off the main thread; it returns the server's JSON answer. */
    protected interface Call {
        JSONObject run() throws Exception;
    }

    /** The answer on the main thread: the JSON, or null and the error text. */
    protected interface Reply {
        void onReply(JSONObject json, String error);
    }

    protected static String url(Context context, String path) {
        String base = new Functions(context).getSharedPreferences().getString("server_url", "");
        return (base.isEmpty() ? context.getString(R.string.server_url) : base) + path;
    }

    protected static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    protected static void async(Call call, Reply reply) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = null;
            String error = null;
            try {
                json = call.run();
            } catch (Exception e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            JSONObject answer = json;
            String message = error;
            handler.post(() -> reply.onReply(answer, message));
        }).start();
    }

    /** Posts a JSON object of the given names and values; the answer's "ok" and "message" go to the callback. */
    protected static void request(Context context, OnResult callback, String path, String... namesAndValues) {
        async(() -> post(url(context, path), namesAndValues),
                (json, error) -> callback.onResult(ok(json), message(json, error)));
    }

    /** Posts a JSON object of the given names and values and returns the JSON answer. */
    protected static JSONObject post(String url, String... namesAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2)
            body.put(namesAndValues[i], namesAndValues[i + 1]);
        return send(url, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** Posts the bytes and returns the JSON answer. */
    protected static JSONObject send(String url, byte[] body, String type) throws Exception {
        return new JSONObject(new String(http("POST", url, body, type), StandardCharsets.UTF_8));
    }

    /** Sends the body (when not null) and returns the answer's bytes; an answer other than 2xx throws. */
    protected static byte[] http(String method, String url, byte[] body, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2)
                throw new IOException("Server response: code " + code + ".");
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    protected static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        }
    }

    protected static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0)
            data.write(buffer, 0, count);
        return data.toByteArray();
    }

    /** The server's message, or the error text when there was no answer. */
    protected static String message(JSONObject json, String error) {
        return json == null ? error : json.optString("message");
    }

    protected static boolean ok(JSONObject json) {
        return json != null && json.optBoolean("ok");
    }
}
