// Stand-in for Tink's AesSivKey: only the type the app's dispatchers name.
package com.google.crypto.tink.daead;

import com.google.crypto.tink.Key;

public class AesSivKey extends Key {
}
