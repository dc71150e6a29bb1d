// Stand-in for Tink's ParametersSerializer: only the members the app's dispatchers call.
package com.google.crypto.tink.internal;

import com.google.crypto.tink.Parameters;

import java.security.GeneralSecurityException;

public class ParametersSerializer {
    public interface ParametersSerializationFunction {
        Serialization serializeParameters(Parameters parameters) throws GeneralSecurityException;
    }
}
