package unnamed;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Logs the message followed by the value, at info level.
     */
    public static void logInfo(String message, String value, String tag) {
        Log.i(tag, message + value);
    }
}
