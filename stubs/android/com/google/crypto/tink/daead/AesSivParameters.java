// Stand-in for Tink's AesSivParameters: only the type the app's dispatchers name.
package com.google.crypto.tink.daead;

import com.google.crypto.tink.Parameters;

public class AesSivParameters extends Parameters {
}
