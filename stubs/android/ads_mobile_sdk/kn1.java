// Stand-in for the Google Mobile Ads SDK's obfuscated kn1: only the members the app's dispatchers call.
package ads_mobile_sdk;

import android.content.DialogInterface;

public class kn1 {
    public static void a(ln1 first, lw0 second, DialogInterface dialog, int which) {
    }
}
