// Stand-in for Firebase Crashlytics's CrashlyticsCore: only the members the app's dispatchers call.
package com.google.firebase.crashlytics.internal.common;

import java.util.Map;

public class CrashlyticsCore {
    public static void c(CrashlyticsCore core, Throwable error) {
    }

    public static void d(CrashlyticsCore core, String message) {
    }

    public static void h(CrashlyticsCore core, Map<?, ?> keys) {
    }
}
