// Stand-in for Firebase's FirebaseInstallations: only the members the app's dispatchers call.
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;

public class FirebaseInstallations {
    public static void d(FirebaseInstallations installations) {
    }

    public static Object e(FirebaseApp app) {
        return null;
    }
}
