/*
 * Robolectric tests for ActivityLicensePurchase, which shows either the buy button or the
 * purchased message with the order id. Each test seeds PurchaseManager or the device accounts
 * before opening, because the screen shows the state it finds when it is set up.
 */
package mic.app.gastosdiarios_clasico.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLicensePurchaseTest {

    private static ActivityLicensePurchase open() {
        ActivityLicensePurchase activity = Robolectric.buildActivity(ActivityLicensePurchase.class).setup().get();
        // Idling after setup lets posted work run before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsUnboughtState() {
        ActivityLicensePurchase activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.textMessagePurchased).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonPurchase).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutContentBottom).getVisibility());
    }

    @Test
    public void buyWithoutEmailSignsInFirst() {
        // The credential service is marked unavailable, and one Google account is added to
        // AccountManager before the screen opens.
        ShadowServiceManager.setServiceAvailability("credential", false);
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("user@example.com", "com.google"), null, null);
        ActivityLicensePurchase activity = open();

        activity.findViewById(R.id.buttonPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the click, the stored user email is that device account's address.
        assertEquals("user@example.com", new PurchaseManager(activity).getUserEmail());
    }

    @Test
    public void storedLicenceShowsPurchasedAndOrderId() {
        PurchaseManager purchaseManager = new PurchaseManager(RuntimeEnvironment.getApplication());
        // The licence and order id are stored before opening, so the screen starts in the
        // purchased state.
        purchaseManager.setLicense(true);
        purchaseManager.setOrderId("GPA.1234-5678");
        ActivityLicensePurchase activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.textMessagePurchased).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonPurchase).getVisibility());
        TextView textOrderId = activity.findViewById(R.id.textOrderId);
        assertEquals(View.VISIBLE, textOrderId.getVisibility());
        assertEquals("GPA.1234-5678", textOrderId.getText().toString());
    }
}
