// Stand-in for credentials-play-services-auth's CreatePasswordCredentialController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.exceptions.CreateCredentialException;

/**
 * Empty methods: responses and exceptions reach no callback, unlike the library.
 */
public class CreatePasswordCredentialController {
    public static void f(CreatePasswordCredentialController controller, CreateCredentialException exception) {
    }

    public static void h(CreatePasswordCredentialController controller, CreateCredentialResponse response) {
    }

    public static void k(CreatePasswordCredentialController controller, CreateCredentialResponse response) {
    }
}
