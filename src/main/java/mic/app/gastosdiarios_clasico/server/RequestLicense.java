package mic.app.gastosdiarios_clasico.server;

import android.content.Context;

/**
 * Licence requests: look a licence up by e-mail, and register a purchase.
 */
public class RequestLicense extends Services {

    /** success: licence found / registered; otherwise the error text, or "" when none was found. */
    public interface LicenseCallback extends OnResult {
    }

    private final Context context;

    public RequestLicense(Context context) {
        this.context = context;
    }

    public void validate(String email, LicenseCallback callback) {
        request(context, callback, "license/validate", "email", email);
    }

    public void insert(String email, String orderId, String purchaseToken, LicenseCallback callback) {
        request(context, callback, "license/insert", "email", email, "order_id", orderId, "purchase_token", purchaseToken);
    }
}
