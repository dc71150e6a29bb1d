/*
 * Fills the screen with a ViewGraphics chart created for this activity and registers back
 * navigation with a dispatcher given this activity and the number 8.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.graphics.ViewGraphics;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;

import unnamed.ActivityTaskDispatcher;

/**
 * Shows the chart of the last report opened (preferences report_type_graph / report_title_graph).
 */
public class ActivityGraph extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewGraphics(this));
        BackNavigation.register(this, new ActivityTaskDispatcher(this, 8));
    }

    /**
     * Static entry that finishes the given activity and uses the right slide animation for its
     * exit.
     */
    public static void runGraphTask(ActivityGraph activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
