// Stand-in for the Google Mobile Ads SDK's obfuscated fp1: only the members the app's dispatchers call.
package ads_mobile_sdk;

import android.content.DialogInterface;

public class fp1 {
    public static void a(ip1 first, lw0 second, DialogInterface dialog, int which) {
    }
}
