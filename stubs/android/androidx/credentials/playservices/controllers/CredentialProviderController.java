// Stand-in for credentials-play-services-auth's CredentialProviderController: only the members the app's dispatchers call.
package androidx.credentials.playservices.controllers;

import androidx.credentials.CredentialManagerCallback;

public class CredentialProviderController {
    public static void a(CredentialManagerCallback<?, ?> callback, Object value) {
    }
}
