// Stand-in for Tink's ChaCha20Poly1305KeyManager: only the members the app's dispatchers call.
package com.google.crypto.tink.aead;

public class ChaCha20Poly1305KeyManager {
    public static Object b() {
        return null;
    }

    public static Object c() {
        return null;
    }
}
