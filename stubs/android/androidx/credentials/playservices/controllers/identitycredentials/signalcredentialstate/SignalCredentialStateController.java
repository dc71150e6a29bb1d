// Stand-in for credentials-play-services-auth's SignalCredentialStateController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate;

import androidx.credentials.CredentialManagerCallback;

import kotlin.jvm.internal.Ref;

public class SignalCredentialStateController {
    public static void g(CredentialManagerCallback<?, ?> callback, Ref.ObjectRef<?> ref) {
    }
}
