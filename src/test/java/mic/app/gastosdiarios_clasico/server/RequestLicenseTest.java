/*
 * Checks the licence look-up from each screen that starts it: the splash Google button, the
 * purchase screen's Google button, and the register screen. A fresh StandIn server is started
 * before each test and stopped after it. The sign-in tests add a Google account to the device
 * first, except the test that expects the missing-account error. The register screen test needs no
 * request.
 */
package mic.app.gastosdiarios_clasico.server;

import static mic.app.gastosdiarios_clasico.server.StandIn.awaitText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityLicensePurchase;
import mic.app.gastosdiarios_clasico.activities.ActivityLicenseRegister;
import mic.app.gastosdiarios_clasico.activities.ActivitySplash;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;
import server.StandInServer;

/** The licence look-up after Google sign-in, which the stand-in server always refuses. */
@RunWith(RobolectricTestRunner.class)
public class RequestLicenseTest {

    private static final String EMAIL = "user@example.com";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // StandIn.start stores the server URL and turns off the platform credential service before
        // any activity is built.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the not-found message formatted with the email, then confirms that PurchaseManager
     * still reports no licence, so a refused look-up records nothing.
     */
    private static void awaitNotFound(Activity activity) throws InterruptedException {
        awaitText(R.id.textLine2, activity.getString(R.string.license_not_found_message, EMAIL));
        assertFalse(new PurchaseManager(activity).isLicensed());
    }

    @Test
    public void theIntroGoogleButtonFindsNoLicence() throws Exception {
        // The account is added before the splash screen is built, so the sign-in can find it.
        StandIn.addGoogleAccount(EMAIL);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        splash.findViewById(R.id.buttonGoogle).performClick();
        awaitNotFound(splash);
    }

    @Test
    public void thePurchaseRestoreFindsNoLicence() throws Exception {
        StandIn.addGoogleAccount(EMAIL);
        ActivityLicensePurchase activity = Robolectric.buildActivity(ActivityLicensePurchase.class).setup().get();
        activity.findViewById(R.id.buttonGoogle).performClick();
        awaitNotFound(activity);
    }

    @Test
    public void withoutADeviceAccountTheSignInFails() throws Exception {
        ActivityLicensePurchase activity = Robolectric.buildActivity(ActivityLicensePurchase.class).setup().get();
        activity.findViewById(R.id.buttonGoogle).performClick();
        // No account was added in this test, so the sign-in stops with this error text.
        awaitText(R.id.textLine2, "Error: No Google account on this device.");
    }

    @Test
    public void theRegisterScreenRecordsNothingWithoutTheLicenceApp() {
        ActivityLicenseRegister register = Robolectric.buildActivity(ActivityLicenseRegister.class).setup().get();
        // Without the licence app installed, the register screen is already finishing right after
        // setup.
        assertTrue(register.isFinishing());
        assertFalse(new PurchaseManager(register).isLicensed());
    }
}
