/*
 * Packs a credential callback and a shared object reference into a Runnable whose run passes both,
 * unchanged, to one of four static handlers chosen by the selector fixed at construction. It
 * starts no thread itself, so the handler runs on whichever thread or executor calls run.
 */
package unnamed

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController

import kotlin.jvm.internal.Ref

// Runs one of several deferred callback deliveries, chosen by selector.
class CallbackRunnable(val callback: CredentialManagerCallback<*, *>, val ref: Ref.ObjectRef<*>, val selector: Int) : Runnable {
    override fun run() {
        // Only 0, 1 and 2 are matched; any other value, negative ones included, goes to the
        // signal-state handler.
        when (selector) {
            0 -> CredentialProviderCreateRestoreCredentialController.i(callback, ref)
            
            1 -> CredentialProviderGetRestoreCredentialController.l(callback, ref)
            
            2 -> CredentialProviderPlayServicesImpl.`$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(callback, ref)
            
            else -> SignalCredentialStateController.g(callback, ref)
        }
    }
}
