/*
 * Checks the two licence checks in Functions against the package manager. With no licence package
 * installed, existPackageLicence and isValidLicense are both false. With a licence package
 * installed but signed differently from the app, the package counts as present but the licence is
 * not valid, so validity depends on matching signatures, not just on the package being installed.
 */
package mic.app.gastosdiarios_clasico.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionsLicenceTest {

    @Test
    public void noLicenceAppMeansNoLicence() {
        Functions functions = new Functions(RuntimeEnvironment.getApplication());
        assertFalse(functions.existPackageLicence());
        assertFalse(functions.isValidLicense());
    }

    @Test
    public void licenceAppSignedByAnotherCertificateIsNoLicence() {
        Context context = RuntimeEnvironment.getApplication();
        Functions functions = new Functions(context);
        // The app's own package info is changed in place so that its signature has a known value
        // to compare against.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo licence = new PackageInfo();
        licence.packageName = Functions.LICENSE_PACKAGE;
        // The licence package gets a different signature from the app's.
        licence.signatures = new Signature[]{new Signature("0c0d")};
        shadowOf(context.getPackageManager()).installPackage(licence);
        // existPackageLicence only sees that the package is installed; the mismatch shows up in
        // isValidLicense alone.
        assertTrue(functions.existPackageLicence());
        assertFalse(functions.isValidLicense());
    }
}
