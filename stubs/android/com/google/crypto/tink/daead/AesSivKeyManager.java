// Stand-in for Tink's AesSivKeyManager: only the members the app's dispatchers call.
package com.google.crypto.tink.daead;

public class AesSivKeyManager {
    public static Object a(AesSivKey key) {
        return null;
    }

    public static Object b() {
        return null;
    }

    public static Object c() {
        return null;
    }
}
