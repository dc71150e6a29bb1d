/*
 * Defers a two-value call behind a Function0: the selector, target and argument are fixed at
 * construction, and invoke later casts target and argument to the types that selector's handler
 * takes and returns whatever that handler returns. One class thus stands in for many closures over
 * work-manager, credential-controller and serialization helpers. Nothing is computed until invoke,
 * and each invoke repeats the call, so the result is not cached.
 */
package unnamed

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import androidx.work.WorkRequest
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.CancelWorkRunnable
import androidx.work.impl.utils.StatusRunnable

import java.util.UUID

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.JsonNamesMapKt

// Computes one of several deferred results, chosen by selector, from target and argument.
class DispatchFunction0(val selector: Int, val target: Any?, val argument: Any?) : Function0<Any?> {

    /**
     * A null or wrongly typed target or argument makes the cast throw here, at invoke time, not
     * when the object is built; casts to generic types such as Function1<WorkDatabase, *> check
     * only the raw class.
     */
    override fun invoke(): Any? {
        // Selectors 0 to 22 are matched one by one; any other value, for example 23 or -1, falls
        // to the worker-updater branch at the end.
        return when (selector) {
            0 -> CancelWorkRunnable.c(target as WorkManagerImpl, argument as UUID)
            // The credential controllers take either an exception or a response, and the order is
            // not uniform: selector 1 expects an exception and 2 a response, while 5 expects a
            // response and 6 an exception, so passing the wrong kind for a selector fails the
            // cast.
            1 -> CreateDigitalCredentialController.o(target as CreateDigitalCredentialController, argument as CreateCredentialException)
            2 -> CreateDigitalCredentialController.k(target as CreateDigitalCredentialController, argument as CreateCredentialResponse)
            3 -> CreatePasswordCredentialController.f(target as CreatePasswordCredentialController, argument as CreateCredentialException)
            4 -> CreatePasswordCredentialController.h(target as CreatePasswordCredentialController, argument as CreateCredentialResponse)
            5 -> CreatePublicKeyCredentialController.e(target as CreatePublicKeyCredentialController, argument as CreateCredentialResponse)
            6 -> CreatePublicKeyCredentialController.r(target as CreatePublicKeyCredentialController, argument as CreateCredentialException)
            7 -> CredentialProviderBeginSignInController.p(target as CredentialProviderBeginSignInController, argument as GetCredentialResponse)
            // Selectors 8 and 14 take a Ref.ObjectRef, a shared mutable holder, rather than a
            // response or exception.
            8 -> CredentialProviderBeginSignInController.l(target as CredentialProviderBeginSignInController, argument as Ref.ObjectRef<*>)
            9 -> CredentialProviderBeginSignInController.t(target as CredentialProviderBeginSignInController, argument as GetCredentialUnknownException)
            10 -> CredentialProviderCreatePasswordController.m(target as CredentialProviderCreatePasswordController, argument as CreateCredentialResponse)
            11 -> CredentialProviderCreatePasswordController.n(target as CredentialProviderCreatePasswordController, argument as CreateCredentialException)
            12 -> CredentialProviderCreatePublicKeyCredentialController.u(target as CredentialProviderCreatePublicKeyCredentialController, argument as CreateCredentialResponse)
            13 -> CredentialProviderGetSignInIntentController.m(target as CredentialProviderGetSignInIntentController, argument as GetCredentialResponse)
            14 -> CredentialProviderGetSignInIntentController.u(target as CredentialProviderGetSignInIntentController, argument as Ref.ObjectRef<*>)
            15 -> CredentialProviderGetSignInIntentController.d(target as CredentialProviderGetSignInIntentController, argument as GetCredentialUnknownException)
            16 -> CredentialProviderGetSignInIntentController.h(target as CredentialProviderGetSignInIntentController, argument as GetCredentialUnsupportedException)
            // The serialization branches from 17 to 21 pair a serializer or descriptor with a
            // string, a Json instance or a naming strategy.
            17 -> EnumSerializer.a(target as EnumSerializer<*>, argument as String)
            18 -> JsonNamesMapKt.a(target as SerialDescriptor, argument as Json)
            19 -> JsonNamesMapKt.b(target as SerialDescriptor, argument as JsonNamingStrategy)
            // Here the string is the target and the serializer the argument, the reverse of
            // selector 17, so the creator must pass them in that order.
            20 -> ObjectSerializer.b(target as String, argument as ObjectSerializer<*>)
            21 -> SealedClassSerializer.c(target as String, argument as SealedClassSerializer<*>)
            // The target is cast to a function over WorkDatabase and the argument to the database;
            // the cast checks only that the target is some Function1, not its parameter or result
            // type.
            22 -> StatusRunnable.e(target as Function1<WorkDatabase, *>, argument as WorkDatabase)
            else -> WorkerUpdater.c(target as WorkManagerImpl, argument as WorkRequest)
        }
    }
}
