// Stand-in for credentials-play-services-auth's CredentialProviderGetSignInIntentController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;

import kotlin.jvm.internal.Ref;

/**
 * Each method is empty, so responses and exceptions passed here reach no caller's callback,
 * whereas the library's sign-in intent controller delivers them.
 */
public class CredentialProviderGetSignInIntentController {
    public static void d(CredentialProviderGetSignInIntentController controller, GetCredentialUnknownException exception) {
    }

    public static void h(CredentialProviderGetSignInIntentController controller, GetCredentialUnsupportedException exception) {
    }

    public static void i(CredentialProviderGetSignInIntentController controller, GetCredentialUnsupportedException exception) {
    }

    public static void m(CredentialProviderGetSignInIntentController controller, GetCredentialResponse response) {
    }

    public static void p(CredentialProviderGetSignInIntentController controller, Ref.ObjectRef<?> ref) {
    }

    public static void q(CredentialProviderGetSignInIntentController controller) {
    }

    public static void r(CredentialProviderGetSignInIntentController controller, GetCredentialUnknownException exception) {
    }

    public static void u(CredentialProviderGetSignInIntentController controller, Ref.ObjectRef<?> ref) {
    }

    public static void v(CredentialProviderGetSignInIntentController controller, GetCredentialResponse response) {
    }
}
