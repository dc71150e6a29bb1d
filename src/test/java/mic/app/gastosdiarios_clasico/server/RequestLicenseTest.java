package mic.app.gastosdiarios_clasico.server;

import static mic.app.gastosdiarios_clasico.server.StandIn.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityLicensePurchase;
import mic.app.gastosdiarios_clasico.activities.ActivityLicenseRegister;
import mic.app.gastosdiarios_clasico.activities.ActivitySplash;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;
import server.StandInServer;

/** The licence look-up after Google sign-in, which the stand-in server always refuses. */
@RunWith(RobolectricTestRunner.class)
public class RequestLicenseTest {

    private static final String EMAIL = "user@example.com";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void awaitNotFound(Activity activity) throws InterruptedException {
        awaitText(R.id.textLine2, activity.getString(R.string.license_not_found_message, EMAIL));
        assertFalse(new PurchaseManager(activity).isLicensed());
    }

    private static void installLicenceApp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo licence = new PackageInfo();
        licence.packageName = Functions.LICENSE_PACKAGE;
        licence.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(context.getPackageManager()).installPackage(licence);
    }

    @Test
    public void theIntroGoogleButtonFindsNoLicence() throws Exception {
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
        awaitText(R.id.textLine2, "Error: No Google account on this device.");
    }

    @Test
    public void aValidLicenceAppLeadsToTheRegisterScreen() throws Exception {
        installLicenceApp();
        StandIn.addGoogleAccount(EMAIL);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        splash.findViewById(R.id.buttonGoogle).performClick();
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ActivityLicenseRegister.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivityLicenseRegister register = Robolectric.buildActivity(ActivityLicenseRegister.class).setup().get();
        assertTrue(new PurchaseManager(register).isLicensed());
        register.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(register.isFinishing());
    }

    @Test
    public void theRegisterScreenRecordsNothingWithoutTheLicenceApp() {
        ActivityLicenseRegister register = Robolectric.buildActivity(ActivityLicenseRegister.class).setup().get();
        assertTrue(register.isFinishing());
        assertFalse(new PurchaseManager(register).isLicensed());
    }
}
