/*
 * Wraps a target object and an integer selector in a Runnable, so one class can stand for many
 * deferred actions. On each call, run() picks the action by selector and casts target to the type
 * that action needs. Selectors 0 to 27 each name one action, and every other value, negatives
 * included, goes to the default branch. Nothing checks the pairing at construction: a target of
 * the wrong type for its selector fails with ClassCastException only when run() executes.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.app.ActivityCompat;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.dynamicanimation.animation.AnimationHandler;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.firebase.installations.FirebaseInstallations;

import java.io.BufferedReader;

import mic.app.gastosdiarios_clasico.activities.ActivityAd;
import mic.app.gastosdiarios_clasico.activities.ActivityContact;
import mic.app.gastosdiarios_clasico.activities.ActivityCurrencyFormat;
import mic.app.gastosdiarios_clasico.activities.ActivityDailyExpenses4;
import mic.app.gastosdiarios_clasico.activities.ActivityDatabase;
import mic.app.gastosdiarios_clasico.activities.ActivityDropboxSettings;
import mic.app.gastosdiarios_clasico.activities.ActivityEditRecords;
import mic.app.gastosdiarios_clasico.activities.ActivityGraph;
import mic.app.gastosdiarios_clasico.activities.ActivityLicenseRegister;
import mic.app.gastosdiarios_clasico.activities.ActivityShowPhotos;
import mic.app.gastosdiarios_clasico.activities.ActivitySplash;
import mic.app.gastosdiarios_clasico.fragments.FragmentCurrencyFormat;
import mic.app.gastosdiarios_clasico.fragments.FragmentFrequentRecords;
import mic.app.gastosdiarios_clasico.fragments.FragmentIntro01;
import mic.app.gastosdiarios_clasico.fragments.FragmentIntro03;
import mic.app.gastosdiarios_clasico.google.DriveV3;

public final class ActivityTaskDispatcher implements Runnable {
    /**
     * Chooses the branch on every run() call; it is final, so an instance that runs more than once
     * takes the same branch each time.
     */
    public final int selector;
    /**
     * Held as Object because the receiver type differs by selector: for example, 5 needs an
     * ActivityDatabase and 17 a ComponentActivity.
     */
    public final Object target;

    public ActivityTaskDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // Arrow cases have no fall-through, so exactly one action runs per call.
        switch (selector) {
            case 0 -> ActivityAd.requestClose((ActivityAd) target);
            // Unlike its neighbours, selector 1 accepts any Activity rather than one app class,
            // and hands it to ActivityCompat.recreate.
            case 1 -> ActivityCompat.recreate((Activity) target);
            case 2 -> ActivityContact.requestClose((ActivityContact) target);
            case 3 -> ActivityCurrencyFormat.requestClose((ActivityCurrencyFormat) target);
            case 4 -> ActivityDailyExpenses4.requestClose((ActivityDailyExpenses4) target);
            case 5 -> ActivityDatabase.invokeCloseActivity((ActivityDatabase) target);
            case 6 -> ActivityDropboxSettings.invokeCloseActivity((ActivityDropboxSettings) target);
            case 7 -> ActivityEditRecords.runEditTask((ActivityEditRecords) target);
            case 8 -> ActivityGraph.runGraphTask((ActivityGraph) target);
            case 9 -> ActivityLicenseRegister.runRegisterTask((ActivityLicenseRegister) target);
            case 10 -> ActivityShowPhotos.runPhotosTask((ActivityShowPhotos) target);
            case 11 -> ActivitySplash.runSplashTask((ActivitySplash) target);
            case 12 -> AnimationHandler.a((AnimationHandler) target);
            case 13 -> Carousel.f((Carousel) target);
            case 14 -> CarouselLayoutManager.k((CarouselLayoutManager) target);
            // run() cannot declare IOException, so a failed close is rethrown as
            // UncheckedIOException with the original as its cause.
            case 15 -> { try { ((BufferedReader) target).close(); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); } }
            // Accepts any AutoCloseable, and no exception from close leaves run(). An
            // InterruptedException sets the current thread's interrupt flag again, so code further
            // up can still see the interrupt; other exceptions are not passed on.
            case 16 -> { try { ((AutoCloseable) target).close(); } catch (Exception e) { if (e instanceof InterruptedException) Thread.currentThread().interrupt(); } }
            // Like 15, 16 and 18, this branch calls an instance method directly. A null target throws
            // NullPointerException here, while the static branches hand null on to their target.
            case 17 -> ((ComponentActivity) target).invalidateMenu();
            // Calls the dialog's own back handling directly, without a real key event.
            case 18 -> ((ComponentDialog) target).onBackPressed();
            case 19 -> CreateDigitalCredentialController.p((CreateDigitalCredentialController) target);
            case 20 -> CredentialProviderBeginSignInController.k((CredentialProviderBeginSignInController) target);
            case 21 -> CredentialProviderCreatePasswordController.l((CredentialProviderCreatePasswordController) target);
            case 22 -> CredentialProviderGetSignInIntentController.q((CredentialProviderGetSignInIntentController) target);
            case 23 -> DriveV3.onSessionEnd((DriveV3) target);
            case 24 -> FirebaseInstallations.d((FirebaseInstallations) target);
            case 25 -> FragmentCurrencyFormat.runFormatTask((FragmentCurrencyFormat) target);
            case 26 -> FragmentFrequentRecords.runRecordsTask((FragmentFrequentRecords) target);
            case 27 -> FragmentIntro01.openMainActivity((FragmentIntro01) target);
            // Covers selector 28 and every value outside 0 to 27, so an unexpected selector
            // reaches this call instead of failing. It still throws ClassCastException if target
            // is not a FragmentIntro03.
            default -> FragmentIntro03.openMainActivity((FragmentIntro03) target);
        }
    }
}
