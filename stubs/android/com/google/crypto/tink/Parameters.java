// Stand-in for Tink's Parameters: only the type the app's dispatchers name.
package com.google.crypto.tink;

public abstract class Parameters {
}
