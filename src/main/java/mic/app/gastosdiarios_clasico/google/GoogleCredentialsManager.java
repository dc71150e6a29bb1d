/*
 * Signs in with Google through the Credential Manager and reports the chosen account's e-mail, or
 * an error text, to a single callback that runs on the main thread. signIn builds a Google ID
 * option and wraps it in a request. It runs the request asynchronously and sorts the answer. A
 * Google ID token credential yields its id as the e-mail. Any other credential type, or a failed
 * request, reports false with a text.
 */
package mic.app.gastosdiarios_clasico.google;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import mic.app.gastosdiarios_clasico.R;

/**
 * Google sign-in through the Credential Manager: the e-mail of the chosen Google account.
 */
public class GoogleCredentialsManager {

    /** The e-mail on success, the error text otherwise; never null. */
    public interface Callback {
        void onResult(boolean success, String emailOrError);
    }

    /**
     * Each call starts a fresh request, and the callback is answered once, through either onResult
     * or onError.
     */
    public static void signIn(Context context, Callback callback) {
        // With the filter off, every Google account on the device is offered, not only those that
        // signed in to this app before; the server client id comes from the string resource.
        GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(context.getString(R.string.google_server_client_id))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(option).build();
        // The null cancellation signal means the request cannot be cancelled from here; the main
        // executor lets the callback touch views directly.
        CredentialManager.create(context).getCredentialAsync(context, request, null,
                ContextCompat.getMainExecutor(context),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        Credential credential = response.getCredential();
                        // Google ID results arrive as a generic CustomCredential, so the type must
                        // be checked before createFrom parses the credential's data bundle.
                        if (credential instanceof CustomCredential && GoogleIdTokenCredential
                                .TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType()))
                            callback.onResult(true, GoogleIdTokenCredential.createFrom(credential.getData()).getId());
                        else
                            callback.onResult(false, "Unexpected credential: " + credential.getType());
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        // getMessage can be null; the exception's type is then sent, so the
                        // callback always gets a text.
                        callback.onResult(false, e.getMessage() != null ? e.getMessage() : e.getType());
                    }
                });
    }
}
