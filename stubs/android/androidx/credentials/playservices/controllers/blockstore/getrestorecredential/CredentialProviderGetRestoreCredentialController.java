// Stand-in for credentials-play-services-auth's CredentialProviderGetRestoreCredentialController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.blockstore.getrestorecredential;

import androidx.credentials.CredentialManagerCallback;

import kotlin.jvm.internal.Ref;

public class CredentialProviderGetRestoreCredentialController {
    public static void l(CredentialManagerCallback<?, ?> callback, Ref.ObjectRef<?> ref) {
    }
}
