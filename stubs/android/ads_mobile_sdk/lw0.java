// Stand-in for the Google Mobile Ads SDK's obfuscated lw0: only the type the app's dispatchers name.
package ads_mobile_sdk;

public class lw0 {
}
