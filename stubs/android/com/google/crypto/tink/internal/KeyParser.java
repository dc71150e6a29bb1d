// Stand-in for Tink's KeyParser: only the members the app's dispatchers call.
package com.google.crypto.tink.internal;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;

import java.security.GeneralSecurityException;

public class KeyParser {
    public interface KeyParsingFunction {
        Key parseKey(Serialization serialization, SecretKeyAccess access) throws GeneralSecurityException;
    }
}
