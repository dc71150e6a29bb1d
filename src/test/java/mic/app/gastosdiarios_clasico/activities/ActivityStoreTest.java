/*
 * Robolectric tests for ActivityStore: its list of four icon packs with their buy or bought state,
 * the help dialog for owned packs, and its purchase handling through the Play Billing library. A
 * pack's state comes from a boolean named icon_pack_N in the Functions preferences, with row p
 * matching icon_pack_{p+1}. For the purchase path, the test puts PaidClient into the activity's
 * private billingClient field by reflection and marks the service connected. It then calls
 * onPurchasesUpdated directly and idles the looper so the refresh runs.
 */
package mic.app.gastosdiarios_clasico.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.*;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreTest {

    private static ActivityStore open() {
        ActivityStore activity = Robolectric.buildActivity(ActivityStore.class).setup().get();
        // Idling lets the adapter bind its rows before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(ActivityStore activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // end in a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListsThePacks() {
        ActivityStore activity = open();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.store_pack_1), text(row(activity, 0), R.id.textName));
        assertEquals(activity.getString(R.string.store_buy), text(row(activity, 0), R.id.textState));
    }

    @Test
    public void boughtPackShowsBoughtAndOpensHelp() {
        // commit writes synchronously, so the flag is stored before the store opens and reads it.
        new Functions(RuntimeEnvironment.getApplication()).getSharedPreferences().edit().putBoolean("icon_pack_2", true).commit();
        ActivityStore activity = open();
        assertEquals(activity.getString(R.string.store_bought), text(row(activity, 1), R.id.textState));

        // Clicking an owned pack opens its help dialog instead of a purchase; textCategory1
        // identifies that layout.
        row(activity, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.textCategory1));
    }

    @Test
    public void buyWithoutProductsShowsErrorAndClosesProgress() {
        ActivityStore activity = open();
        // Nothing supplies products in this test, so the buy attempt ends in the products error.
        row(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.textLine1);
        assertEquals(activity.getString(R.string.message_get_products_error), title.getText().toString());
        // Exactly one progress dialog must have been shown, and it must be closed by the time the
        // error appears.
        int progress = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progress++;
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals(1, progress);
    }

    @Test
    public void restoredPurchaseSetsPreferenceAndRefreshes() throws Exception {
        ActivityStore activity = open();
        set(activity, "billingClient", new PaidClient());
        set(activity, "isServiceConnected", true);

        // ITEM_ALREADY_OWNED comes with a null purchase list, so the pack can only come from
        // PaidClient's answer to queryPurchasesAsync.
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        // Advancing 500 ms runs the delayed posts, and a plain idle then runs whatever those
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new Functions(activity).getSharedPreferences().getBoolean("icon_pack_3", false));
        assertEquals(activity.getString(R.string.message_purchase_02), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.store_bought), text(row(activity, 2), R.id.textState));
    }

    private static void set(ActivityStore activity, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in ActivityStore itself, by exact name, and
        // throws NoSuchFieldException if that name changes.
        Field field = ActivityStore.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** Play for this test only: the owned-purchases query answers OK with a paid pack. */
    private static class PaidClient extends BillingClient {
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {
            try {
                // The listener is answered at once on the calling thread with OK and one Purchase
                // whose JSON lists icon_pack_3 and whose signature is empty.
                l.onQueryPurchasesResponse(result(BillingResponseCode.OK), List.of(new Purchase("{\"productIds\":[\"icon_pack_3\"]}", "")));
            } catch (JSONException e) {
                // The Purchase constructor declares JSONException; since the JSON is fixed, the
                // exception is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }
        /**
         * Only the purchases query, isReady and this connection state give answers; every other
         * method does nothing or returns null.
         */
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String s) { return null; }
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { return null; }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return null; }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return null; }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return null; }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
        @Override public void endConnection() { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
        @Override public void startConnection(BillingClientStateListener l) { }
        @Override public boolean isReady() { return true; }
    }
}
