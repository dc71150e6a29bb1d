// Stand-in for credentials-play-services-auth's CredentialProviderBeginSignInController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialUnknownException;

import kotlin.jvm.internal.Ref;

/**
 * Each method is empty, so responses and exceptions passed in reach no callback, unlike the
 * library's controller.
 */
public class CredentialProviderBeginSignInController {
    public static void g(CredentialProviderBeginSignInController controller, GetCredentialResponse response) {
    }

    public static void k(CredentialProviderBeginSignInController controller) {
    }

    public static void l(CredentialProviderBeginSignInController controller, Ref.ObjectRef<?> ref) {
    }

    public static void m(CredentialProviderBeginSignInController controller, GetCredentialUnknownException exception) {
    }

    public static void n(CredentialProviderBeginSignInController controller, Ref.ObjectRef<?> ref) {
    }

    public static void p(CredentialProviderBeginSignInController controller, GetCredentialResponse response) {
    }

    public static void t(CredentialProviderBeginSignInController controller, GetCredentialUnknownException exception) {
    }
}
