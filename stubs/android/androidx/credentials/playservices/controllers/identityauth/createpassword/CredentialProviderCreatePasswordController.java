// Stand-in for credentials-play-services-auth's CredentialProviderCreatePasswordController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identityauth.createpassword;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.exceptions.CreateCredentialException;

/**
 * Empty methods: no response or exception reaches a callback, unlike the library controller.
 */
public class CredentialProviderCreatePasswordController {
    public static void g(CredentialProviderCreatePasswordController controller, CreateCredentialResponse response) {
    }

    public static void l(CredentialProviderCreatePasswordController controller) {
    }

    public static void m(CredentialProviderCreatePasswordController controller, CreateCredentialResponse response) {
    }

    public static void n(CredentialProviderCreatePasswordController controller, CreateCredentialException exception) {
    }
}
