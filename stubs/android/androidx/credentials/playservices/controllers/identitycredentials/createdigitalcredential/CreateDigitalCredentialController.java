// Stand-in for credentials-play-services-auth's CreateDigitalCredentialController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.exceptions.CreateCredentialException;

/**
 * Each method is empty, so responses and exceptions reach no callback, unlike the library's
 * controller.
 */
public class CreateDigitalCredentialController {
    public static void d(CreateDigitalCredentialController controller, CreateCredentialResponse response) {
    }

    public static void j(CreateDigitalCredentialController controller, CreateCredentialException exception) {
    }

    public static void k(CreateDigitalCredentialController controller, CreateCredentialResponse response) {
    }

    public static void l(CreateDigitalCredentialController controller, CreateCredentialException exception) {
    }

    public static void o(CreateDigitalCredentialController controller, CreateCredentialException exception) {
    }

    public static void p(CreateDigitalCredentialController controller) {
    }
}
