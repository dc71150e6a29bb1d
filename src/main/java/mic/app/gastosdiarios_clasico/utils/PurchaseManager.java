/*
 * Reads and writes licence and purchase fields in the app's "store_values" preferences. Each
 * getter has a default of "" or false. Each setter writes with apply(), so the value is visible at
 * once and saved to disk in the background.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingResult;

/**
 * Licence purchase state, kept in the app's preferences.
 */
public class PurchaseManager {

    private final SharedPreferences preferences;

    public PurchaseManager(Context context) {
        preferences = new Functions(context).getSharedPreferences();
    }

    /**
     * For example, response code 3 with the debug message "x" gives "code 3: x".
     */
    public static String describeBillingResult(BillingResult billingResult) {
        return "code " + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage();
    }

    /**
     * Stored under "user_email", the key the DE4 login reads to prefill its field.
     */
    public String getUserEmail() {
        return preferences.getString("user_email", "");
    }

    public void setUserEmail(String email) {
        preferences.edit().putString("user_email", email).apply();
    }

    public boolean isLicensed() {
        // Without a stored value this is false, so a new install counts as unlicensed until
        // setLicense(true) runs.
        return preferences.getBoolean("license", false);
    }

    public void setLicense(boolean licensed) {
        preferences.edit().putBoolean("license", licensed).apply();
    }

    public boolean isBuyLicenseOnce() {
        // A separate flag from "license": each is written only through its own setter.
        return preferences.getBoolean("buy_license_once", false);
    }

    public void setBuyLicenseOnce(boolean bought) {
        preferences.edit().putBoolean("buy_license_once", bought).apply();
    }

    public String getOrderId() {
        // "" when no order has been stored yet.
        return preferences.getString("order_id", "");
    }

    public void setOrderId(String orderId) {
        preferences.edit().putString("order_id", orderId).apply();
    }

    public String getStore() {
        // "" when no store has been stored yet.
        return preferences.getString("store", "");
    }

    public void setStore(String store) {
        preferences.edit().putString("store", store).apply();
    }
}
