package mic.app.gastosdiarios_clasico.google;

import android.content.Context;
import android.util.Log;

/**
 * Records a screen view. No analytics service is used: the view is written to the log.
 */
public class SetAnalytics {

    private static final String TAG = "ANALYTICS";

    public SetAnalytics(Context context) {
        Log.i(TAG, "screen_view: " + context.getClass().getSimpleName());
    }
}
