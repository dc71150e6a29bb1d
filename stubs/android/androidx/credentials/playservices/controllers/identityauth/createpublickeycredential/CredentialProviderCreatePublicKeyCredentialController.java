// Stand-in for credentials-play-services-auth's CredentialProviderCreatePublicKeyCredentialController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identityauth.createpublickeycredential;

import androidx.credentials.CreateCredentialResponse;

/**
 * Empty methods here: responses and errors reach no callback, unlike the library.
 */
public class CredentialProviderCreatePublicKeyCredentialController {
    public static void f(CredentialProviderCreatePublicKeyCredentialController controller, Throwable error) {
    }

    public static void j(CredentialProviderCreatePublicKeyCredentialController controller, CreateCredentialResponse response) {
    }

    public static void l(CredentialProviderCreatePublicKeyCredentialController controller, Throwable error) {
    }

    public static void u(CredentialProviderCreatePublicKeyCredentialController controller, CreateCredentialResponse response) {
    }
}
