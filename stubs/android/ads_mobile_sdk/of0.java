// Stand-in for the Google Mobile Ads SDK's obfuscated of0: only the members the app's dispatchers call.
package ads_mobile_sdk;

import android.content.DialogInterface;

public class of0 {
    public static void a(of0 first, String second, DialogInterface dialog, int which) {
    }
}
