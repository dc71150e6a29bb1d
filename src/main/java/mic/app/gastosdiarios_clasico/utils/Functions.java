package mic.app.gastosdiarios_clasico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mic.app.gastosdiarios_clasico.BuildConfig;
import mic.app.gastosdiarios_clasico.files.Database;

public class Functions {

    /**
     * Package of the separate licence app. A licence counts only when that app is installed and
     * signed with this app's certificate.
     */
    public static final String LICENSE_PACKAGE = "mic.app.gastosdiarios_clasico.licencia";

    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    /**
     * The app's preference file, the same "store_values" file the intro writes.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("store_values", Context.MODE_PRIVATE);
    }

    /**
     * The store path of this app, e.g. "details?id=mic.app.gastosdiarios_clasico".
     */
    public String getPackageApp() {
        return "details?id=" + context.getPackageName();
    }

    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public boolean existPackageLicence() {
        try {
            context.getPackageManager().getPackageInfo(LICENSE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when the licence app carries the same signing certificate as this app.
     */
    public boolean isValidLicense() {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkSignatures(context.getPackageName(), LICENSE_PACKAGE) == PackageManager.SIGNATURE_MATCH;
    }

    public String getSelectedAccounts(Database database) {
        return String.join(", ", database.getSelectedAccountNames());
    }

    /**
     * The value with two decimals and a percent sign, e.g. 12.5 gives "12.50%".
     */
    public String percentDouble(double value) {
        return String.format(Locale.getDefault(), "%.2f%%", value);
    }
}
