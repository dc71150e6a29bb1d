/*
 * Defers a two-value call behind a Runnable: run casts the target and argument fixed at
 * construction to the types the selected handler takes and calls it, discarding any result. The
 * handlers span purchase queries and dialogs, work cancellation, constraint trackers, crash
 * reporting, credential controllers, a lifecycle queue, widget refreshes and fragment strict-mode
 * listeners. Two branches do their own work instead of delegating: one runs a nested Runnable
 * under a temporary thread name, and the last reaches an internal listener by reflection. A type
 * mismatch surfaces only when run is called.
 */
package unnamed

import android.app.ProgressDialog
import android.widget.ListView
import android.widget.TextView

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.CancelWorkRunnable

import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.base.Supplier
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore

import java.util.UUID

import kotlin.jvm.internal.Ref

import mic.app.gastosdiarios_clasico.activities.ActivityLicensePurchase
import mic.app.gastosdiarios_clasico.activities.ActivityStore
import mic.app.gastosdiarios_clasico.dropbox.DropboxV7
import mic.app.gastosdiarios_clasico.fragments.FragmentAccounts
import mic.app.gastosdiarios_clasico.fragments.FragmentCurrencyFormat

// Runs one of several deferred calls, chosen by selector, on target with argument.
class DispatchRunnable(val selector: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Each run repeats the selected call; the runnable keeps no state between runs, so posting the
     * same instance twice does the work twice.
     */
    override fun run() {
        // Selectors 0 to 28 are matched; any other value, negative included, takes the reflective
        // strict-mode branch, which throws if the getter is not found or the target is not a
        // Policy.
        when (selector) {
            // Both purchase branches take a prebuilt QueryPurchasesParams, so the product type and
            // other query settings are fixed by whoever builds the runnable.
            0 -> ActivityLicensePurchase.runQueryPurchasesAsync(target as ActivityLicensePurchase, argument as QueryPurchasesParams)
            
            1 -> ActivityStore.queryOwnedPurchasesAsync(target as ActivityStore, argument as QueryPurchasesParams)
            
            // The argument arrives boxed and is unboxed to Int; a null or a Long here throws
            // instead of reaching the handler.
            2 -> ActivityStore.showThanksDialogNow(target as ActivityStore, argument as Int)
            
            // The runnable runs under the thread name that the supplier gives; the old name is put
            // back after it.
            3 -> {
                // The thread is read inside run, so the name change applies to whichever thread
                // executes this runnable, not the one that built it.
                val thread = Thread.currentThread()
                val oldName = thread.name
                // The supplier is asked again on every run, so the name can differ between runs; a
                // non-String value fails the cast before the name is changed.
                thread.name = (target as Supplier<*>).get() as String
                // The finally restores the old name even when the nested runnable throws, and the
                // exception still propagates to the caller of run.
                try { (argument as Runnable).run() } finally { thread.name = oldName }
            }
            
            4 -> CancelWorkRunnable.d(target as WorkManagerImpl, argument as UUID)
            
            // Unlike selector 4, the database is the target and the manager the argument.
            5 -> CancelWorkRunnable.f(target as WorkDatabase, argument as WorkManagerImpl)
            
            // The list is the target and the tracker the argument; List<*> is checked only as a
            // List, not by element type.
            6 -> ConstraintTracker.a(target as List<*>, argument as ConstraintTracker<*>)
            
            // Selectors 7 to 9 each expect a different argument class (a map, a throwable, a
            // string), so swapping selectors fails the cast.
            7 -> CrashlyticsCore.h(target as CrashlyticsCore, argument as Map<*, *>)
            
            8 -> CrashlyticsCore.c(target as CrashlyticsCore, argument as Throwable)
            
            9 -> CrashlyticsCore.d(target as CrashlyticsCore, argument as String)
            
            10 -> CreateDigitalCredentialController.d(target as CreateDigitalCredentialController, argument as CreateCredentialResponse)
            
            11 -> CreatePasswordCredentialController.k(target as CreatePasswordCredentialController, argument as CreateCredentialResponse)
            
            // Unlike 13, selector 12 targets a callback rather than the controller, pairing it
            // with a creation exception.
            12 -> CreatePublicKeyCredentialController.g(target as CredentialManagerCallback<*, *>, argument as CreateCredentialException)
            
            13 -> CreatePublicKeyCredentialController.f(target as CreatePublicKeyCredentialController, argument as CreateCredentialResponse)
            
            14 -> CredentialProviderBeginSignInController.m(target as CredentialProviderBeginSignInController, argument as GetCredentialUnknownException)
            
            15 -> CredentialProviderBeginSignInController.g(target as CredentialProviderBeginSignInController, argument as GetCredentialResponse)
            
            16 -> CredentialProviderBeginSignInController.n(target as CredentialProviderBeginSignInController, argument as Ref.ObjectRef<*>)
            
            // The argument is passed without a cast, so any value, null included, reaches the
            // handler as given.
            17 -> CredentialProviderController.a(target as CredentialManagerCallback<*, *>, argument)
            
            18 -> CredentialProviderCreatePasswordController.g(target as CredentialProviderCreatePasswordController, argument as CreateCredentialResponse)
            
            19 -> CredentialProviderCreatePublicKeyCredentialController.j(target as CredentialProviderCreatePublicKeyCredentialController, argument as CreateCredentialResponse)
            
            20 -> CredentialProviderGetSignInIntentController.r(target as CredentialProviderGetSignInIntentController, argument as GetCredentialUnknownException)
            
            21 -> CredentialProviderGetSignInIntentController.p(target as CredentialProviderGetSignInIntentController, argument as Ref.ObjectRef<*>)
            
            22 -> CredentialProviderGetSignInIntentController.v(target as CredentialProviderGetSignInIntentController, argument as GetCredentialResponse)
            
            23 -> CredentialProviderGetSignInIntentController.i(target as CredentialProviderGetSignInIntentController, argument as GetCredentialUnsupportedException)
            
            // DispatchQueue is internal to lifecycle, so its enqueue is reached by reflection.
            24 -> Class.forName("androidx.lifecycle.DispatchQueue").getDeclaredMethod("enqueue", Runnable::class.java).apply { isAccessible = true }.invoke(target, argument as Runnable)
            
            // Selectors 25 to 28 pass a widget to a method of the object that owns it; the widget
            // cast checks only its class, so any TextView, ProgressDialog or ListView instance is
            // accepted.
            25 -> DropboxV7.updateTextView(target as DropboxV7, argument as TextView)
            
            26 -> FragmentAccounts.updateProgressDialog(target as FragmentAccounts, argument as ProgressDialog)
            
            27 -> FragmentAccounts.updateListView(target as FragmentAccounts, argument as ListView)
            
            28 -> FragmentCurrencyFormat.updateListView(target as FragmentCurrencyFormat, argument as ListView)
            
            // The policy's listener is internal to fragment, so it is read by reflection.
            else -> (FragmentStrictMode.Policy::class.java.getMethod("getListener\$fragment_release").invoke(target as FragmentStrictMode.Policy) as FragmentStrictMode.OnViolationListener).onViolation(argument as Violation)
        }
    }
}
