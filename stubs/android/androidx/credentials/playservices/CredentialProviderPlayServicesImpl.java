/*
 * Stand-in for androidx.credentials.playservices.CredentialProviderPlayServicesImpl, the provider class of
 * credentials-play-services-auth (not in the build). androidx.credentials' CredentialProviderFactory finds it
 * through the manifest's "androidx.credentials.CREDENTIAL_PROVIDER_KEY" meta-data and creates it with its
 * (Context) constructor. It is a sign-in stand-in, with no Play services call: a request signs in the first
 * Google account of the device (AccountManager, type "com.google") and answers a GoogleIdTokenCredential whose
 * id is that account's e-mail; with no such account it refuses with NoCredentialException. Creating and
 * clearing credentials are not supported. It also holds the R8-named static that unnamed.CallbackRunnable calls.
 * On API 34+ androidx.credentials asks the platform's credential service first and loads this class only where
 * that service is absent (Android 13 and older; under Robolectric, after
 * ShadowServiceManager.setServiceAvailability("credential", false)).
 */
package androidx.credentials.playservices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Ref;
import unnamed.CallbackRunnable;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {

    public CredentialProviderPlayServicesImpl(Context context) {
    }

    /** Delivers the error held in the ref (the body of the library's error-callback lambda). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void $r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(CredentialManagerCallback callback, Ref.ObjectRef ref) {
        callback.onError(ref.element);
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor,
                                CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            Ref.ObjectRef<GetCredentialException> error = new Ref.ObjectRef<>();
            error.element = new NoCredentialException("No Google account on this device.");
            executor.execute(new CallbackRunnable(callback, error, 2));
            return;
        }
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId(accounts[0].name).setIdToken("stand-in-token").build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Not supported here.")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
