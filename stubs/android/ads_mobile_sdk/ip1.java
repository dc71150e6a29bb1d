// Stand-in for the Google Mobile Ads SDK's obfuscated ip1: only the type the app's dispatchers name.
package ads_mobile_sdk;

public class ip1 {
}
