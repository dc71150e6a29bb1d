// Stand-in for Tink's AesSivProtoSerialization: only the members the app's dispatchers call.
package com.google.crypto.tink.daead.internal;

import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.daead.AesSivKey;
import com.google.crypto.tink.daead.AesSivParameters;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;

/**
 * Each returns null, while Tink's serialization returns the converted object or throws
 * GeneralSecurityException.
 */
public class AesSivProtoSerialization {
    public static AesSivKey a(ProtoKeySerialization serialization, SecretKeyAccess access) {
        return null;
    }

    public static AesSivParameters b(ProtoParametersSerialization serialization) {
        return null;
    }

    public static ProtoKeySerialization c(AesSivKey key, SecretKeyAccess access) {
        return null;
    }

    public static ProtoParametersSerialization d(AesSivParameters parameters) {
        return null;
    }
}
