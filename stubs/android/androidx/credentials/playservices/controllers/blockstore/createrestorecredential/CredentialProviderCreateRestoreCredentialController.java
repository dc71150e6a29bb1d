// Stand-in for credentials-play-services-auth's CredentialProviderCreateRestoreCredentialController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.blockstore.createrestorecredential;

import androidx.credentials.CredentialManagerCallback;

import kotlin.jvm.internal.Ref;

public class CredentialProviderCreateRestoreCredentialController {
    public static void i(CredentialManagerCallback<?, ?> callback, Ref.ObjectRef<?> ref) {
    }
}
