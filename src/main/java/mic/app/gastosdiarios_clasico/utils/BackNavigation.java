/*
 * Sends the system back action to a given Runnable.
 */
package mic.app.gastosdiarios_clasico.utils;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public final class BackNavigation {

    /**
     * No instances: the class only holds the static register.
     */
    private BackNavigation() {
    }

    /**
     * Makes system back run the action while the activity is alive.
     */
    public static void register(ComponentActivity activity, Runnable action) {
        // The callback is enabled and tied to the activity's lifecycle, so back no longer finishes
        // the activity by itself; only the action decides what happens.
        activity.getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                action.run();
            }
        });
    }
}
