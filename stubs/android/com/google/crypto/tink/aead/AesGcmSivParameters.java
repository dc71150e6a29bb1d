// Stand-in for Tink's AesGcmSivParameters: only the type the app's dispatchers name.
package com.google.crypto.tink.aead;

import com.google.crypto.tink.Parameters;

public class AesGcmSivParameters extends Parameters {
}
