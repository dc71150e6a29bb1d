// Stand-in for Tink's Serialization: only the type the app's dispatchers name.
package com.google.crypto.tink.internal;

public interface Serialization {
}
