// Stand-in for Tink's AesGcmSivProtoSerialization: only the members the app's dispatchers call.
package com.google.crypto.tink.aead.internal;

import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesGcmSivKey;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;

/**
 * Each returns null, while Tink's serialization builds the converted object or throws
 * GeneralSecurityException.
 */
public class AesGcmSivProtoSerialization {
    public static AesGcmSivParameters a(ProtoParametersSerialization serialization) {
        return null;
    }

    public static AesGcmSivKey b(ProtoKeySerialization serialization, SecretKeyAccess access) {
        return null;
    }

    public static ProtoKeySerialization c(AesGcmSivKey key, SecretKeyAccess access) {
        return null;
    }

    public static ProtoParametersSerialization d(AesGcmSivParameters parameters) {
        return null;
    }
}
