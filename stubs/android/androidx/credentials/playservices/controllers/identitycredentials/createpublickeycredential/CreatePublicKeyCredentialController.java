// Stand-in for credentials-play-services-auth's CreatePublicKeyCredentialController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;

/**
 * All are empty: g never hands its exception to the given callback, unlike the library.
 */
public class CreatePublicKeyCredentialController {
    public static void e(CreatePublicKeyCredentialController controller, CreateCredentialResponse response) {
    }

    public static void f(CreatePublicKeyCredentialController controller, CreateCredentialResponse response) {
    }

    public static void g(CredentialManagerCallback<?, ?> callback, CreateCredentialException exception) {
    }

    public static void r(CreatePublicKeyCredentialController controller, CreateCredentialException exception) {
    }
}
