// Stand-in for Tink's AesGcmSivKey: only the type the app's dispatchers name.
package com.google.crypto.tink.aead;

import com.google.crypto.tink.Key;

public class AesGcmSivKey extends Key {
}
