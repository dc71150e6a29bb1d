// Stand-in for Tink's ParametersParser: only the members the app's dispatchers call.
package com.google.crypto.tink.internal;

import com.google.crypto.tink.Parameters;

import java.security.GeneralSecurityException;

public class ParametersParser {
    public interface ParametersParsingFunction {
        Parameters parseParameters(Serialization serialization) throws GeneralSecurityException;
    }
}
