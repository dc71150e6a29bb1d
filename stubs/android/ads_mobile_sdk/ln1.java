// Stand-in for the Google Mobile Ads SDK's obfuscated ln1: only the type the app's dispatchers name.
package ads_mobile_sdk;

public class ln1 {
}
