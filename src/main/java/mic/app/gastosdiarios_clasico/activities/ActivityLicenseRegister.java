package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;
import unnamed.ActivityTaskDispatcher;

/**
 * Records the licence of the installed licence app, when that app is there and carries this app's
 * signature, and says so; otherwise it closes at once.
 */
public class ActivityLicenseRegister extends ComponentActivity {

    public static void runRegisterTask(ActivityLicenseRegister activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.bottom_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Functions functions = new Functions(this);
        if (!functions.existPackageLicence() || !functions.isValidLicense()) {
            finish();
            return;
        }
        new PurchaseManager(this).setLicense(true);
        setContentView(R.layout.activity_license_register);
        BackNavigation.register(this, new ActivityTaskDispatcher(this, 9));
        findViewById(R.id.buttonClose).setOnClickListener(v -> runRegisterTask(this));
    }
}
