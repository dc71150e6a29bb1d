// Stand-in for Tink's KeySerializer: only the members the app's dispatchers call.
package com.google.crypto.tink.internal;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;

import java.security.GeneralSecurityException;

public class KeySerializer {
    public interface KeySerializationFunction {
        Serialization serializeKey(Key key, SecretKeyAccess access) throws GeneralSecurityException;
    }
}
